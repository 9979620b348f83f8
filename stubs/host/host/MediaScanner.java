/*
 * The host's part: the device's media scanner, as far as a camera request needs it. An app that
 * targets an SDK below 29 and hands the camera a file:// output has the platform ask the media
 * provider to scan that file first (Intent.maybeConvertFileToContentUri); Robolectric has no media
 * provider, so this one answers with the same file, which stays the camera's output.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public class MediaScanner extends ContentProvider {

	/** "scan_file" with the file's path: answers with that file's Uri. */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, arg == null ? null : Uri.fromFile(new File(arg)));
		return out;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
