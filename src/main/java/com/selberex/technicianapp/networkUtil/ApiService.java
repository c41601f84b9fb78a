package com.selberex.technicianapp.networkUtil;

import R4.E_2;

import j5.d_2;

import java.util.Map;

import n5.e_2;
import n5.f_2;
import n5.j_2;
import n5.o_2;
import n5.u_2;
import n5.w_2;
import n5.y_2;

/**
 * In ApiClient, the first argument of each method always receives the g(...) result and the second
 * the caller's map, whatever the parameter names say. login2 and assignDevice name them the other
 * way round.
 */
interface ApiService {
    @e_2
    @o_2("Controllers/LoginController.ashx")
    d_2<E_2> login(@j_2 Map<String, String> mapLanguage, @n5.d_2 Map<String, String> header);

    @e_2
    @o_2("controllers/mobileV2/bd/logout")
    d_2<E_2> logout(@j_2 Map<String, String> mapLanguage, @n5.d_2 Map<String, String> header);

    @e_2
    @o_2("Controllers/mobilev2/bd/login2")
    d_2<E_2> login2(@j_2 Map<String, String> header, @n5.d_2 Map<String, String> mapLanguage);

    @e_2
    @o_2("Controllers/mobileV2/assign/Device")
    d_2<E_2> assignDevice(@j_2 Map<String, String> header, @n5.d_2 Map<String, Object> mapLanguage);

    @e_2
    @o_2("/Controllers/mobileV2/get/CoolerModel")
    d_2<E_2> getCoolerModel(@j_2 Map<String, String> mapLanguage, @n5.d_2 Map<String, String> header);

    @e_2
    @o_2("controllers/mobileV2/get/coolerDetailsV6")
    d_2<E_2> getCoolerDetails(@j_2 Map<String, String> mapLanguage, @n5.d_2 Map<String, String> header);

    @e_2
    @o_2("Controllers/mobilev2/info/unassignedDevice3")
    d_2<E_2> getUnassignedDevices(@j_2 Map<String, String> mapLanguage, @n5.d_2 Map<String, String> header);

    @e_2
    @o_2("Controllers/mobilev2/get/visitHistoryTelemetryData")
    d_2<E_2> getVisitHistory(@j_2 Map<String, String> mapLanguage, @n5.d_2 Map<String, String> header);

    @e_2
    @o_2("Controllers/mobilev2/association/addv4")
    d_2<E_2> addAssociation(@j_2 Map<String, String> mapLanguage, @n5.d_2 Map<String, String> header);

    @e_2
    @o_2("Controllers/mobilev2/association/delete")
    d_2<E_2> deleteAssociation(@j_2 Map<String, String> mapLanguage, @n5.d_2 Map<String, String> header);

    @e_2
    @o_2("/Controllers/mobileV2/get/CoolerModelParameter")
    d_2<E_2> getCoolerModelParameter(@j_2 Map<String, String> mapLanguage, @n5.d_2 Map<String, String> header);

    @e_2
    @o_2("Controllers/mobileV2/update/Parameter")
    d_2<E_2> updateParameter(@j_2 Map<String, String> mapLanguage, @n5.d_2 Map<String, String> header);

    /**
     * No path string is declared, unlike every other method here. ApiClient supplies url as the
     * second argument.
     */
    @f_2
    @w_2
    d_2<E_2> downloadFile(@j_2 Map<String, String> mapLanguage, @y_2 String url);

    @e_2
    @o_2("irHandler/versionCheck")
    d_2<E_2> checkVersion(@j_2 Map<String, String> mapLanguage, @n5.d_2 Map<String, String> header);

    /**
     * The trailing "?" is part of the declared path. queryMap sits between the other two maps, so
     * ApiClient must pass urlParams in that middle position.
     */
    @e_2
    @o_2("Controllers/SmartDeviceType.ashx?")
    d_2<E_2> querySmartDevice(@j_2 Map<String, String> mapLanguage, @u_2 Map<String,String> queryMap,   @n5.d_2 Map<String, String> header);

}
