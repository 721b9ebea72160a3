// Stand-in for PictureSelector's media types (com.luck.picture.lib.config.PictureMimeType).
package com.luck.picture.lib.config;

public class PictureMimeType {
    public static final String JPEG = ".JPEG";

    public static int ofImage() {
        return 1;
    }
}
