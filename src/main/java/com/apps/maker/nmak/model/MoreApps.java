/*
 * Public fields with no setters, which Gson fills by matching JSON keys to these names.
 */
package com.apps.maker.nmak.model;

/**
 * One app of the more_app reply: its name, icon URL and store link.
 */
public class MoreApps {

    public String name;
    public String icon;
    public String link;
}
