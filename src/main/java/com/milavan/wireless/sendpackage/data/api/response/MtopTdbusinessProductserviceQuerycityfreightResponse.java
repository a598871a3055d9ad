/*
 * Binds the city-freight query response to the shared generic MtopResponse, with
 * CityTruckingEntity as its type argument.
 */
package com.milavan.wireless.sendpackage.data.api.response;

import com.milavan.wireless.mtop.response.MtopResponse;
import com.milavan.wireless.sendpackage.data.api.entity.CityTruckingEntity;

public class MtopTdbusinessProductserviceQuerycityfreightResponse extends MtopResponse<CityTruckingEntity> {
}
