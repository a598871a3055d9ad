/*
 * Serializable portal entry with public fields for display text, icons, a target url, a needLogin
 * flag and an spm tracking value.
 */
package com.milavan.wireless.sendpackage.data.api.entity;

import java.io.Serializable;

public class SendPackagePortalItem implements Serializable {
    public String key;
    public String itemType;
    public String title;
    public String iconUrl;
    public String desc;
    public String cornerIconUrl;
    public String url;
    public boolean needLogin;
    public String spm;
}
