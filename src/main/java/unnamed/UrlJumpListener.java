/*
 * Single callback handing over a page type code together with its jump url prefixes.
 */
package unnamed;

import com.milavan.wireless.sendpackage.data.api.entity.SendRecordJumpPrefix;

/**
 * Opens the page of the given type (PostmanOrderRecordFragment's POSTMAN_* values) with the url
 * prefixes.
 */
public interface UrlJumpListener {

    void jump(int type, SendRecordJumpPrefix jumpUrlPrefix);
}
