/*
 * Plain holder for a sync topic's name, version and immediate flag, all set in the constructor and
 * publicly mutable.
 */
package com.milavan.wireless.cdss;

/**
 * A data topic that the app keeps in sync with the server: name, version and whether it syncs
 * right away.
 */
public class Topic {

    public String name;

    public String version;

    public boolean immediately;

    public Topic(String name, String version, boolean immediately) {
        this.name = name;
        this.version = version;
        this.immediately = immediately;
    }
}
