/*
 * Result event of ExtractPictureInfoPresenter: success with the address read, or failure with
 * pictureAddress null.
 */
package unnamed;

import com.milavan.wireless.mtop.response.data.PictureAddressInfo;

/**
 * Tells how reading an address from a picture ended, with what was read.
 */
public class PictureAddressEvent extends ApiResultEvent {

    public PictureAddressInfo pictureAddress;

    public PictureAddressEvent(boolean success, PictureAddressInfo pictureAddress) {
        super(success);
        this.pictureAddress = pictureAddress;
    }
}
