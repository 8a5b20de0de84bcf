package net.ixlaRia.treeview;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
