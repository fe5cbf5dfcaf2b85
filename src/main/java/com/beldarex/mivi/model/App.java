/*
 * A plain holder for two strings, logo and packageName. Both are null until set, and their setters
 * store values as given without any checks.
 */
package com.beldarex.mivi.model;

/**
 * A promoted app from the remote config: its logo (a URL, then the cached file) and package name.
 */
public class App {
    private String logo;
    private String packageName;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
