// Stand-in for PictureSelector's constants (com.luck.picture.lib.config.PictureConfig).
package com.luck.picture.lib.config;

public class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
}
