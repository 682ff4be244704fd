/*
 * Issues user-side server calls for album collect counts, areas, saved addresses, a
 * troubleshooting log, device instructions, search history, activities and task completion. Each
 * method builds either a param object or a HashMap of query values. It then hands that to doGet,
 * doPost or doDel inherited from BaseApi, together with a static request code, a path from this
 * class and a bean class for the reply. The listener passed to the constructor goes straight to
 * BaseApi. No method reads anything another one sets, so the calls can be made in any order.
 */
package com.valmebex.roki.net.request.api;

import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.base.BaseApi;
import com.valmebex.roki.net.base.BaseBean;
import com.valmebex.roki.net.request.bean.BlueLogParam;
import com.valmebex.roki.net.request.bean.GetActivityListBean;
import com.valmebex.roki.net.request.bean.GetAreaDownloadBean;
import com.valmebex.roki.net.request.bean.GetAreaListBean;
import com.valmebex.roki.net.request.bean.GetCollectCountBean;
import com.valmebex.roki.net.request.bean.GetCollectCountParam;
import com.valmebex.roki.net.request.bean.GetDeviceInstructIsCollectBean;
import com.valmebex.roki.net.request.bean.GetDeviceInstructListBean;
import com.valmebex.roki.net.request.bean.GetListAllAreaBean;
import com.valmebex.roki.net.request.bean.GetMyDeviceInstructListBean;
import com.valmebex.roki.net.request.bean.GetSearchInstructKeyBean;
import com.valmebex.roki.net.request.bean.PostAddEditAddressParam;
import com.valmebex.roki.net.request.bean.UserCompleteTaskParam;

import java.util.HashMap;

public class UserInfoApi extends BaseApi {

    /**
     * All request codes in this class are distinct: 1001 to 1007 cover the album count, areas and
     * addresses, 9999 the log upload, and 2001 to 2009 instructions, history, activities and
     * tasks.
     */
    public static int  getCollectCountCode = 1001;
    public static int  getListByParentCodeCode = 1002;
    public static int  getListMyAddressCodeCode = 1003;
    public static int  getALlAreaDownloadCode = 1004;
    public static int  postAddMyAddressCode = 1005;
    public static int  deleteMyAddressCode = 1006;
    /**
     * Differs from deleteMyAddressCode, so a result from the update call can be told apart from
     * one from the delete call.
     */
    public static int  updateMyAddressCode = 1007;
    public static int  blueLogCode = 9999;
    public static int  listInstruDeviceTypeCode = 2001;
    public static int  myDeviceInstrucCode = 2002;
    public static int  instrucCollectCode = 2003;
    public static int  checkInstrucCollectCode= 2004;
    public static int  myCollectDeviceInstrucCode= 2005;
    public static int  getInstrucHistoryCode= 2006;
    public static int  clearInstrucHistoryCode= 2007;

    public static int  getActivityZoneCode = 2008;
    public static int userCompleteTaskCode= 2009;

    //用户 -> 查询用户收藏相册数量
    String getCollectAlbumCount="/rest/cook/api/cookbook/collectAlbumCount";
    /**
     * Each path starts with /rest and a service segment: ums for areas and addresses, dms for the
     * log and instructions, activity for the zone and tasks.
     */
    String getListAllArea="/rest/ums/api/area/listAllArea";
    String getALlAreaDownload="/rest/ums/api/area/getALlAreaDownload";
    String postAddMyAddress="/rest/ums/api/address/addMyAddress";
    String getListMyAddress="/rest/ums/api/address/listMyAddress";
    String deleteMyAddress="/rest/ums/api/address/deleteMyAddress";
    String updateMyAddress="/rest/ums/api/address/updateMyAddress";
    String blueLog="/rest/dms/api/troubleshooting/log";
    String listInstruDeviceType="/rest/dms/api/instruc/listInstruDeviceType";
    String myDeviceInstruc="/rest/dms/api/instruc/myDeviceInstruc";
    String myCollectDeviceInstruc="/rest/dms/api/instruc/myCollect";
    String instrucCollect="/rest/dms/api/instruc/collect";
    String checkInstrucCollect="/rest/dms/api/instruc/collect/checkStatus";
    String getInstrucHistory="/rest/dms/api/instruc/search/history";
    String clearInstrucHistory="/rest/dms/api/instruc/search/history/clear";
    String getActivityZone="/rest/activity/api/activityZone";
    String userCompleteTask="/rest/activity/api/task/userCompleteTask";

    public UserInfoApi(OnRequestListener listener) {
        super(listener);
    }

    public void getCollectAlbumCount(String albumId) {

        // The album ID travels inside a param object through doPost rather than as a map entry.
        GetCollectCountParam param = new GetCollectCountParam(albumId);
        doPost(getCollectCountCode, getCollectAlbumCount, param, GetCollectCountBean.class);
    }

    public void getListByParentCode(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The empty map is still passed to doGet; this method uses the listAllArea path under code
        // 1002.
        doGet(getListByParentCodeCode, getListAllArea, params, GetListAllAreaBean.class);
    }

    public void getALlAreaDownload(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        doGet(getALlAreaDownloadCode, getALlAreaDownload, params, GetAreaDownloadBean.class);
    }

    public void getListMyAddress(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The address list reuses GetAreaListBean as its reply class.
        doGet(getListMyAddressCodeCode, getListMyAddress, params, GetAreaListBean.class);
    }

    public void postAddMyAddress(PostAddEditAddressParam param){
        // Adding and updating both post the whole PostAddEditAddressParam and expect only a
        // BaseBean; they differ only by path and by code, 1005 versus 1007.
        doPost(postAddMyAddressCode, postAddMyAddress, param, BaseBean.class);
    }
    public void deleteMyAddress(PostAddEditAddressParam param){
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only the id is taken from the param and sent through doDel, so the other address fields
        // are ignored here; param must not be null, since its id is read directly.
        params.put("id",param.id);
        doDel(deleteMyAddressCode, deleteMyAddress, params, BaseBean.class);
    }
    public void updateMyAddress(PostAddEditAddressParam param){
        doPost(updateMyAddressCode, updateMyAddress, param, BaseBean.class);
    }
    public void blueLog(BlueLogParam param){
        // The log upload uses code 9999, which lies outside both numbered ranges.
        doPost(blueLogCode, blueLog, param, BaseBean.class);
    }
    public void getListInstruDeviceType(String deviceType){
        HashMap<String, Object> params = new HashMap<String, Object>();
        // deviceType is the only query value; checkInstrucCollect uses the same key but a
        // different path, code and reply bean.
        params.put("deviceType",deviceType);
        doGet(listInstruDeviceTypeCode, listInstruDeviceType, params, GetDeviceInstructListBean.class);
    }
    public void getmyDeviceInstruc(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        doGet(myDeviceInstrucCode, myDeviceInstruc, params, GetMyDeviceInstructListBean.class);
    }
    public void checkInstrucCollect(String deviceType){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("deviceType",deviceType);
        doGet(checkInstrucCollectCode, checkInstrucCollect, params,GetDeviceInstructIsCollectBean.class);
    }
    public void myCollectDeviceInstruc(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        // This call shares GetMyDeviceInstructListBean with getmyDeviceInstruc, so their results
        // are told apart by code, 2005 versus 2002.
        doGet(myCollectDeviceInstrucCode, myCollectDeviceInstruc, params,GetMyDeviceInstructListBean.class);
    }
    public void getInstrucHistory(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        doGet(getInstrucHistoryCode, getInstrucHistory, params,GetSearchInstructKeyBean.class);
    }
    public void clearInstrucHistory(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Clearing sends a delete with an empty map to the history path plus /clear, while
        // getInstrucHistory reads the same history path with a GET.
        doDel(clearInstrucHistoryCode, clearInstrucHistory, params,BaseBean.class);
    }

    public void getActivityZone(int state){
        HashMap<String, Object> params = new HashMap<String, Object>();
        // A negative state leaves activityStatus out of the request, so -1 sends an empty map,
        // while 0 or any positive value, for example 2, is sent as activityStatus=2.
        if(state>=0){
            params.put("activityStatus",state);
        }

        doGet(getActivityZoneCode, getActivityZone, params,GetActivityListBean.class);
    }

    public void userCompleteTask(UserCompleteTaskParam param){
        // Task completion posts the param as given with code 2009 and expects only a BaseBean
        // back.
        doPost(userCompleteTaskCode, userCompleteTask, param,BaseBean.class);
    }
}
