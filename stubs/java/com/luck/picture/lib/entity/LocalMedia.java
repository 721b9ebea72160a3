// Stand-in for PictureSelector's picked item (com.luck.picture.lib.entity.LocalMedia).
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String compressPath;
    private String cutPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    /**
     * cutPath has no getter here, unlike LocalMedia's getCutPath.
     */
    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }
}
