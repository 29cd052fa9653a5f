/*
 * Has the same members as AdAppData plus a description and a rating, so one slide can carry text
 * as well as its name, package, type, image path and thumbnail. Each setter stores the given
 * String unchanged with no checks, so empty strings and null pass straight through to whoever
 * reads them.
 */
package com.apps.appusage.utils.customads;

/**
 * Holder for one banner slide entry. The rating stays an unparsed String, and all fields start
 * null.
 */
public class AdBannerSlideData {
    private String AppName, PackageName, Type, ImagePath, Thumbimg, Description, Rateing;

    public String getImagepath() {
        return ImagePath;
    }

    public void setImagepath(String imagepath) {
        ImagePath = imagepath;
    }

    public String getAppName() {
        return AppName;
    }

    public void SetAppName(String AppName) {
        this.AppName = AppName;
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

    public String GetDescription() {
        return Description;
    }

    public void SetDescription(String Description) {
        this.Description = Description;
    }

    public String GetRateing() {
        return Rateing;
    }

    public void SetRateing(String Rateing) {
        this.Rateing = Rateing;
    }

    public String GetThumb() {
        return Thumbimg;
    }

    public void SetThumb(String str) {
        Thumbimg = str;
    }
}
