/*
 * Plain holder for one custom ad entry: app name, package name, type, image path and thumbnail,
 * all null until set. Adeptor_AppData loads GetThumb as the cell image and shows getAppName as the
 * title.
 */
package com.apps.appusage.utils.customads;

public class AdAppData {

    private String AppName;
    private String PackageName;
    private String Type;
    private String ImagePath;
    private String Thumbimg;

    public String getImagepath() {
        return ImagePath;
    }

    public void setImagepath(String imagepath) {
        ImagePath = imagepath;
    }

    public String getAppName() {
        return AppName;
    }

    public void SetAppName(String appName) {
        AppName = appName;
    }

    public String GetType() {
        return Type;
    }

    public void SetType(String type) {
        Type = type;
    }

    public String GetPackageName() {
        return PackageName;
    }

    public void SetPackageName(String packageName) {
        PackageName = packageName;
    }

    public String GetThumb() {
        return Thumbimg;
    }

    public void SetThumb(String str) {
        Thumbimg = str;
    }
}
