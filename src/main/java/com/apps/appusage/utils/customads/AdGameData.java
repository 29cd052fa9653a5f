/*
 * Holds one game entry for the custom ads with the same accessors as AdAppData, so code can fill
 * and read both kinds the same way.
 */
package com.apps.appusage.utils.customads;

public class AdGameData {
    private String GameName, PackageName, Type, ImagePath, Thumbimg;

    public String getImagepath() {
        return ImagePath;
    }

    public void setImagepath(String imagepath) {
        ImagePath = imagepath;
    }

    /**
     * Returns GameName under the same getter name that AdAppData uses for its app name.
     */
    public String getAppName() {
        return GameName;
    }

    public void SetAppName(String GameName) {
        this.GameName = GameName;
    }

    public String GetType() {
        return Type;
    }

    public void SetType(String Type) {
        this.Type = Type;
    }

    public String GetPackageName() {
        return PackageName;
    }

    public void SetPackageName(String PackageName) {
        this.PackageName = PackageName;
    }

    public String GetThumb() {
        return Thumbimg;
    }

    public void SetThumb(String str) {
        Thumbimg = str;
    }
}
