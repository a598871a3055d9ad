/*
 * Public fields only; callers fill and read them directly, with no checks.
 */
package com.milavan.wireless.components.contacts;

/**
 * A frequent contact kept on the device: nick, mobile and when it was added (ms).
 */
public class CNFrequentContacts {

    public String nick;

    public String mobile;

    public long gmtCreate;
}
