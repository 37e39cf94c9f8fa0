package com.albetor.views.adapters;

/**
 * One stored app: its label, its package name and its alert status ("1" on, "0" off).
 */
public class AppItem {

    private String name;
    private String name_Package;
    private String enable_notifi;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_Package() {
        return name_Package;
    }

    public void setName_Package(String name_Package) {
        this.name_Package = name_Package;
    }

    public void setEnable_notifi(String enable_notifi) {
        this.enable_notifi = enable_notifi;
    }
}
