/*
 * Holds one block's code and name as filled in through the setters; only the name can be read
 * back.
 */
package info.synergy.naidisharaebareli.model;

public class BlockNew {
    String blockCode, blockName;

    public String getBlockName() {
        return blockName;
    }

    public void setBlockCode(String blockCode) {
        this.blockCode = blockCode;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }
}
