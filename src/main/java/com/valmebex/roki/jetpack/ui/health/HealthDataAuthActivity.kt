/*
 * Shows the list of health-data authorization items and lets the user authorize, cancel
 * authorization, toggle single items and start a sync. The Int hkBindState drives every button: 0
 * means not bound and any other value means bound. The intent extra sets it first, and each
 * dietaryRecord emission then replaces it. loadNetData requests the list, the authorization URL
 * and the dietary record. Observers refresh the list after a switch or after an authorization code
 * is received. Cancel and a successful sync both close the screen.
 */
package com.valmebex.roki.jetpack.ui.health

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.ToastUtils
import com.elsaria.plat.Plat
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ui.health.adapter.AuthListAdapter
import com.valmebex.roki.jetpack.ui.health.bean.AuthListBean
import com.valmebex.roki.ui.activity3.AuthWebActivity

class HealthDataAuthActivity:BaseVmActivity<HealthViewModel>() {
    private val rv_auth by lazy {
        findViewById<RecyclerView>(R.id.rv_auth)
    }
    private val tv_active_sync by lazy {
        findViewById<TextView>(R.id.tv_active_sync)
    }
    private val tv_auth by lazy {
        findViewById<TextView>(R.id.tv_auth)
    }
    val mAdapter by lazy {
        AuthListAdapter(R.layout.auth_list_item, mutableListOf())
    }
    /**
     * 0 means not bound and any nonzero value means bound, both in the click handlers and in the
     * dietaryRecord observer.
     */
    var hkBindState:Int =0
    override fun getLayoutId(): Int {
        return R.layout.activity_health_data_auth
    }
    /**
     * Stays null until the authUrl LiveData emits, then holds that value's toString().
     */
    var authUrl:String?=null
    override fun initData() {
        setTitleText("家庭健康")
        // Only a starting value: the dietaryRecord observer overwrites it once getDietaryRecord_2
        // answers.
        hkBindState = intent.getIntExtra("hkBind",0)
        tv_auth.setOnClickListener {
            if (hkBindState==0){
                // Opens the authorization web page. onActivityResult handles a RESULT_OK return.
                AuthWebActivity.start(this, authUrl)
            }else{
                //取消授权
                var param = HashMap<String,Any>()
                param["userId"] = Plat.accountService.currentUserId.toString()
                // The cancelAuth observer resets the state and the button styling, then finishes
                // the activity.
                mViewModel.cancelAuth(param)
            }

        }
        tv_active_sync.setOnClickListener {
            if (hkBindState==0){
                ToastUtils.show("请先授权")
            }else {
                // Only the first list item is checked, and sync is refused unless its switchFlag
                // is 0. Sync is also refused while the auth list has not loaded or is empty.
                if (mAdapter.data.isEmpty() || mAdapter.getItem(0).switchFlag != 0) {
                    ToastUtils.show("请开启活动热量")
                    return@setOnClickListener
                }
                var param = HashMap<String, Any>()
                param["userId"] = Plat.accountService.currentUserId.toString()
                mViewModel.syncHKData(param)
            }
        }

        rv_auth.layoutManager = LinearLayoutManager(rv_auth.context)
        // Only taps on the img_switch child view reach the listener below.
        mAdapter.addChildClickViewIds(R.id.img_switch)
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            val item = mAdapter.data[i] as AuthListBean
          // switchFlag 0/1 toggles the item; any other state opens the authorization page again
          if (item.switchFlag==0||item.switchFlag==1){
              var param = HashMap<String,Any>()
              param["id"] = item.id
              // Sends the inverted state: switchFlag 0 sends flag 1, and 1 sends 0. The dataSwitch
              // observer then reloads the list so the new state shows.
              param["flag"] = if (item.switchFlag==0) 1 else 0
              mViewModel.authDataSwitch(param)
          }else{
              AuthWebActivity.start(this, authUrl)
          }
        }
        rv_auth.adapter = mAdapter
    }

    override fun loadNetData() {
        var param = HashMap<String,Any>()
        param["userId"] = Plat.accountService.currentUserId.toString()
        mViewModel.getAuthList(param)
        param.clear()
        param["userId"] = Plat.accountService.currentUserId.toString()
        // The scope asks for calorie-read access and is passed with the user id to getAuthUrl.
        param["scope"] = "https://www.huawei.com/healthkit/calories.read"
        mViewModel.getAuthUrl(param)
        // Its result feeds the dietaryRecord observer, which sets hkBindState and the button
        // labels.
        mViewModel.getDietaryRecord_2()
    }
    companion object{
        val AUTHPAGECODE = 290
        /**
         * The extra key under which onActivityResult reads the returned authorization code.
         */
        val AUTHCODENAME = "AUTHCODENAME"
    }

    override fun observe() {
        mViewModel.authList.observe(this){
            // Replaces the whole adapter list on each emission, so switch states always come from
            // the server response.
            mAdapter.setNewInstance(it.apiData()?.toMutableList())
        }
        mViewModel.authUrl.observe(this){
            it?.let {
                authUrl = it.toString()
            }

        }
        mViewModel.cancelAuth.observe(this){
            hkBindState = 0
            tv_auth.text = "授权"
            tv_active_sync.background = getDrawable(R.drawable.shape_c_6600a0e9_rd_24)
            finish()
        }
        mViewModel.authReceive.observe(this){
            // After an authorization code is accepted, reloads the bind state and the item list.
            mViewModel.getDietaryRecord_2()
            var param = HashMap<String,Any>()
            param["userId"] = Plat.accountService.currentUserId.toString()
            mViewModel.getAuthList(param)
        }
        mViewModel.dietaryRecord.observe(this){
            it?.let {
                // This value overrides the one from the intent. It picks both the auth button text
                // and the sync button background.
                hkBindState = it.hkBind
                if (hkBindState==0){
                    tv_auth.text = "授权"
                    tv_active_sync.background = getDrawable(R.drawable.shape_c_6600a0e9_rd_24)
                }else{
                    tv_auth.text = "取消授权"
                    tv_active_sync.background = getDrawable(R.drawable.shape_auto_button_bg)
                }
            }
        }
        mViewModel.dataSwitch.observe(this){
            var param = HashMap<String,Any>()
            param["userId"] = Plat.accountService.currentUserId.toString()
            mViewModel.getAuthList(param)
        }
        mViewModel.syncHKData.observe(this){
            ToastUtils.show("同步成功")
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode==RESULT_OK){
            val param = HashMap<String, Any>()
            // The code is forwarded with the user id. The authReceive observer then reloads bind
            // state and list.
            param["code"] = data!!.getStringExtra(AUTHCODENAME).toString()
            param["userId"] = Plat.accountService.currentUserId.toString()
            mViewModel.getAuthReceive(param)
        }
    }

}
