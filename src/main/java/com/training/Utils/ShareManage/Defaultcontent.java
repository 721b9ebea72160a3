/*
 * Holds six public static share strings, all starting empty, shared and writable process-wide.
 */
package com.training.Utils.ShareManage;

public class Defaultcontent
{
    public static String url="";
    public static String title="";
    public static String text="";
    public static String imageurl="";
    public static String musicurl="";
    public static String videourl="";
}
