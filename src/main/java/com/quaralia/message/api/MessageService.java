package com.quaralia.message.api;

import f.d0;

import i.b_2;
import i.w.c_2;
import i.w.e_2;
import i.w.n;

/**
 * Every call sends one value named "params", which holds the JSON text built in MessageApi. All
 * paths end in "_v7".
 */
public interface MessageService {

    @n("listmessagebytype_v7")
    @e_2
    b_2<d0> listMessageByType(@c_2("params") String params);

    @n("listfirstmessageeachtype_v7")
    @e_2
    b_2<d0> listFirstMessageEachType(@c_2("params") String params);

    @n("updateiosdevicenum_v7")
    @e_2
    b_2<d0> updateIosDeviceNum(@c_2("params") String params);

    @n("getstatus_v7")
    @e_2
    b_2<d0> getStatus(@c_2("params") String params);

    @n("setistop_v7")
    @e_2
    b_2<d0> setIsTop(@c_2("params") String params);

    @n("setstatus_v7")
    @e_2
    b_2<d0> setStatus(@c_2("params") String params);

    @n("getisenable_v7")
    @e_2
    b_2<d0> getIsEnable(@c_2("params") String params);

    @n("delmessage_v7")
    @e_2
    b_2<d0> deleteMessage(@c_2("params") String params);

    @n("updateallmessagebytype_v7")
    @e_2
    b_2<d0> updateAllMessageByType(@c_2("params") String params);

    @n("setisenable_v7")
    @e_2
    b_2<d0> setIsEnable(@c_2("params") String params);

    @n("delmessagebytype_v7")
    @e_2
    b_2<d0> deleteMessageByType(@c_2("params") String params);

    @n("listallmessagetype_v7")
    @e_2
    b_2<d0> listAllMessageType(@c_2("params") String params);

    /**
     * Sends the same fields as listMessageByType, plus status.
     */
    @n("listallmessagebytype_v7")
    @e_2
    b_2<d0> listAllMessageByTypePaged(@c_2("params") String params);

}
