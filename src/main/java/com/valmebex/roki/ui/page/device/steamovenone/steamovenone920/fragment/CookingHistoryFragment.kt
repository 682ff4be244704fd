/*
 * Lists a device's past cooking records and either hands the chosen record back to the calling
 * activity or sends its steps to the device. onViewCreated reads the arguments, wires the action
 * button, the swipe-to-delete menu and the adapter, then asks RecipeApi for the list. The results
 * come back through the OnRequestListener methods, which fill or shrink mDataList. For a steam
 * oven, starting a record goes through setSteamOvenOneMultiStepMode620, then checkAndProceed, then
 * setSteamOvenOneMultiStepMode620Again; an integrated stove builds its message inside the click
 * handler. The adapter's position selects the record, and adapterPosition holds the swiped row
 * until the delete reply arrives.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.hjq.toast.ToastUtils
import com.elsaria.VoidCallback
import com.elsaria.plat.pojos.RCReponse
import com.elsaria.plat.services.DeviceService
import com.elsaria.utils.LogUtils
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.common.iot.IotHelp
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.common.pojos.device.integratedStove.SteamOvenModeEnum
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.roki.R
import com.valmebex.roki.net.OnRequestListener
import com.valmebex.roki.net.request.bean.Data
import com.valmebex.roki.net.request.bean.MultiStepDto
import com.valmebex.roki.net.request.bean.RecipeRecordListBean
import com.valmebex.roki.request.api.RecipeApi
import com.valmebex.roki.ui.activity3.device.steamoven.SteamMoreActivity
import com.valmebex.roki.ui.activity3.device.steamoven.other.Util
import com.valmebex.roki.ui.dialog.PlainTextDialog
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.CustomizeRecipeOrPreviewActivity
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.RecipeAdapter
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.WorkBeforeCheck
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.query
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.skipWorkPageAfterStart
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView

import org.json.JSONException

import java.io.Serializable

/**
 * Implements OnRequestListener so the RecipeApi built with this fragment can report list and
 * delete results to onSuccess, onFailure and onSaveCache.
 */
class CookingHistoryFragment : Fragment(), OnRequestListener {

  lateinit var mRecipeApi: RecipeApi
  /**
   * Records on screen. The list request appends to it, and a delete reply removes one entry by
   * adapterPosition.
   */
  var mDataList: ArrayList<Data> = ArrayList()
  var deviceGuid: String? = ""
  /**
   * True when the fragment only picks a record for the caller; then no device command and no
   * delete menu are set up.
   */
  var ischoose: Boolean = false
  /**
   * Stays null when the arguments lack the key. It goes to the list request and to the stove's
   * cavity call.
   */
  private var integrationDeviceType: Int? = null
  lateinit var mRecipeAdapter: RecipeAdapter
  /**
   * Row of the last delete-menu click, kept so onSuccess can remove that row once the server
   * confirms.
   */
  var adapterPosition: Int = 0
  /**
   * Both device fields are assigned only on the start path, so nothing may read them before a
   * record is started.
   */
  lateinit var mAbsSteamOvenOneNew: AbsSteameOvenOneNew
  lateinit var mAbsIntegratedStove: AbsIntegratedStove

  /**
   * These lazy lookups use requireView, so they work only after onCreateView has returned a view.
   */
  private val btn_automatic by lazy { requireView().findViewById<Button>(R.id.btn_automatic) }
  private val empty_view by lazy { requireView().findViewById<LinearLayout>(R.id.empty_view) }
  private val recipe_list by lazy { requireView().findViewById<SwipeMenuRecyclerView>(R.id.recipe_list) }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_cooking_history, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    deviceGuid = arguments?.getString(ARG_GUID)
    ischoose = arguments?.getBoolean(ARG_IS_CHOOSE, false) ?: false
    // The containsKey check is needed because getInt returns 0 for a missing key; null keeps "not
    // given" apart from a real 0.
    integrationDeviceType = if (arguments != null && arguments!!.containsKey(ARG_INTEGRATION_DEVICE_TYPE)) {
      arguments!!.getInt(ARG_INTEGRATION_DEVICE_TYPE)
    } else null
    if (ischoose) {
      btn_automatic.text = "确定"
      btn_automatic.setOnClickListener {
        // A position of -1 means no row is selected, so the click only shows a toast.
        if (mRecipeAdapter.position == -1) {
          ToastUtils.show("请选择一条记录")
          return@setOnClickListener
        }
        val intent = Intent()
        // The whole selected Data record goes back under the MULTISTEPDTO key with RESULT_OK
        // before the host activity closes.
        val multiStepDto = mDataList[mRecipeAdapter.position]//step数据
        intent.putExtra(CustomizeRecipeOrPreviewActivity.MULTISTEPDTO, multiStepDto as Serializable)
        requireActivity().setResult(Activity.RESULT_OK, intent)
        hostFinish()
      }
    } else {
      btn_automatic.setOnClickListener {
        if (mRecipeAdapter.position == -1) {
          ToastUtils.show("请选择一条记录")
          return@setOnClickListener
        }
        // The device is looked up by guid and the branch depends on its type. A device of any
        // other type, or a missing one, makes the click do nothing.
        if (DeviceService.getInstance().queryById(deviceGuid) is AbsSteameOvenOneNew) {
          mAbsSteamOvenOneNew = DeviceService.getInstance()
            .queryById(deviceGuid) as AbsSteameOvenOneNew
          setSteamOvenOneMultiStepMode620(mAbsSteamOvenOneNew)
        } else if (DeviceService.getInstance().queryById(deviceGuid) is AbsIntegratedStove) {
          mAbsIntegratedStove = DeviceService.getInstance().queryById(deviceGuid) as AbsIntegratedStove
          // The cavity is chosen from integrationDeviceType before the message is built.
          mAbsIntegratedStove.applyCurveReplayCavity(integrationDeviceType)
          val currentItemIndex = mRecipeAdapter.position
          val currentItem = mDataList[currentItemIndex]
          // A record with a null or empty step list sends nothing and gives no feedback.
          if (currentItem.multiStepDtoList != null && currentItem.multiStepDtoList.size != 0) {
            try {
              val reqSetMode = mAbsIntegratedStove.newReqMsg(192.toShort())
              reqSetMode.putOpt("TerminalType", mAbsIntegratedStove.terminalType)
              reqSetMode.putOpt("UserId", mAbsIntegratedStove.srcUser)
              reqSetMode.putOpt(
                "categoryCode",
                mAbsIntegratedStove.activeSteamOvenCategoryCode
              )
              // Three fixed entries (power, work, section count) plus five per step: a two-step
              // record gives 2*5+3 = 13.
              reqSetMode.putOpt("ArgumentNumber", currentItem.multiStepDtoList.size * 5 + 3)//必有参数数量
              reqSetMode.putOpt("type", 2)
              reqSetMode.putOpt("powerCtrlKey", 2)
              reqSetMode.putOpt("powerCtrlLength", 1)
              reqSetMode.putOpt("powerCtrl", 1)
              reqSetMode.putOpt("workCtrlKey", 4)
              reqSetMode.putOpt("workCtrlLength", 1)
              reqSetMode.putOpt("workCtrl", 1)
              reqSetMode.putOpt("sectionNumberKey", 100)
              reqSetMode.putOpt("sectionNumberLength", 1)
              reqSetMode.putOpt(
                "sectionNumber",
                currentItem.multiStepDtoList.size
              )
              // Each step's keys start at 101 + i*10, so step i = 2 gets mode 121, upper temp 122,
              // lower temp 123, time 124 and steam 126.
              for (i in 0 until currentItem.multiStepDtoList.size) {
                val exchangeBean = currentItem.multiStepDtoList[i].exchange()
                // If any step fails this check, the whole click returns and the partly built
                // message is dropped unsent.
                if(!WorkBeforeCheck(exchangeBean.work_mode,mAbsIntegratedStove)){//工作片预判
                  return@setOnClickListener
                }
                reqSetMode.putOpt(
                  "modeKey" + i,
                  101 + i * 10
                )
                reqSetMode.putOpt("modeLength" + i, 1)
                reqSetMode.putOpt("mode" + i, exchangeBean.work_mode)
                reqSetMode.putOpt(
                  "setUpTempKey" + i,
                  102 + i * 10
                )
                reqSetMode.putOpt("setUpTempLength" + i, 1)
                reqSetMode.putOpt("setUpTemp" + i, exchangeBean.temperature)
                reqSetMode.putOpt(
                  "setDownTempKey" + i,
                  103 + i * 10
                )
                reqSetMode.putOpt("setDownTempLength" + i, 1)
                reqSetMode.putOpt("setDownTemp" + i, exchangeBean.temperature2)
                val setTime = exchangeBean.time
                // A time over 255 will not fit in one byte. For 300, the low byte is 300 and 0xFF
                // = 44, and the high byte is 300 shr 8 = 1.
                val time: Short = if (setTime > 255) {
                  (setTime and 0xFF).toShort()//低8
                } else {
                  setTime.toShort()//定时
                }
                // A one-byte time goes under "setTime"+i. A two-byte time is split into
                // "setTime0b"+i (low byte) and "setTime1b"+i (high byte) with length 2.
                if (setTime <= 255) {
                  reqSetMode.putOpt(
                    "setTimeKey" + i,
                    104 + i * 10
                  )//定时定位
                  reqSetMode.putOpt("setTimeLength" + i, 1)//定时字节长度
                  reqSetMode.putOpt("setTime" + i, time)
                } else {
                  reqSetMode.putOpt(
                    "setTimeKey" + i,
                    104 + i * 10
                  )//定时定位
                  reqSetMode.putOpt("setTimeLength" + i, 2)//定时字节长度
                  reqSetMode.putOpt("setTime0b" + i, (setTime and 0xFF).toByte())
                  reqSetMode.putOpt("setTime1b" + i, (setTime shr 8 and 0xFF).toByte())
                }
                reqSetMode.putOpt(
                  "steamKey" + i,
                  106 + i * 10
                )
                reqSetMode.putOpt("steamLength" + i, 1)
                reqSetMode.putOpt("steam" + i, exchangeBean.steam_flow)
              }
              // Nothing is done on failure.
              mAbsIntegratedStove.setSteamOvenOneMultiStepMode(reqSetMode, object : VoidCallback {
                override fun onSuccess() {
                  // The first step's model code decides which work page opens. It falls back to 0
                  // when the code is missing or not numeric.
                  val firstMode = currentItem.multiStepDtoList.firstOrNull()?.modelCode?.toIntOrNull() ?: 0
                  LogUtils.d("CookHistSkip", "multiStep onSuccess firstMode=$firstMode modelName=${currentItem.multiStepDtoList.firstOrNull()?.modelName} workState=${mAbsIntegratedStove.workState} mode=${mAbsIntegratedStove.mode} cavity=${mAbsIntegratedStove.mCurrentPageShowLeftOrRight} integrationDeviceType=$integrationDeviceType")
                  skipWorkPageAfterStart(mAbsIntegratedStove, requireActivity(), firstMode)
                }

                override fun onFailure(t: Throwable) {
                }
              })
            } catch (e: JSONException) {
              e.printStackTrace()
            }
          }
        }
      }
      // The delete menu exists only outside choose mode. Each row gets one right-side button.
      val mSwipeMenuCreator = SwipeMenuCreator { _, rightMenu, _ ->
        //在Item右侧添加一个菜单。
        val deleteItem: SwipeMenuItem = SwipeMenuItem(requireContext())
          .setText("删除")
          .setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.shape_item_bg_rl))
          .setTextColor(Color.RED)
          .setTextSize(15)
          .setWidth(requireContext().resources.getDimension(R.dimen.dp_60).toInt())
          .setHeight(-1)
        rightMenu.addMenuItem(deleteItem) // 在Item右边添加一个菜单。
      }
      recipe_list.setSwipeMenuCreator(mSwipeMenuCreator)
      val mItemClickListener = SwipeMenuItemClickListener { bridge ->
        bridge.closeMenu()
        // The row is saved here because the delete reply arrives later in onSuccess, which removes
        // by this index.
        adapterPosition = bridge.adapterPosition
        // The record id is read from the adapter's list, not from mDataList.
        val id = mRecipeAdapter.mDataList[adapterPosition].id
        // 菜单点击监听。
        AlertDialog.Builder(requireContext())
          .setMessage("是否删除该历史")
          .setNegativeButton("取消", null)
          .setPositiveButton("确定") { dialog, which ->
            mRecipeApi.detailRecipeMultiUrl(mRecipeApi.getDELRECIPEMULT(), id)
          }.show()
      }
      recipe_list.setSwipeMenuItemClickListener(mItemClickListener)
    }
    // The API is created after the listeners above, which is fine because they only run on later
    // clicks.
    mRecipeApi = RecipeApi(this)
    btn_automatic.isEnabled = true
    recipe_list.layoutManager = LinearLayoutManager(requireContext())
    // Tapping a row's checkbox title enables the action button again.
    mRecipeAdapter = RecipeAdapter(mDataList, ischoose, "$deviceGuid") {
      if (it.id == R.id.item_recipe_check_box_title) {
        btn_automatic.isEnabled = true
      }
    }
    recipe_list.adapter = mRecipeAdapter
    // The list is requested only when a guid was passed. REQUEST_LIST is the id that onSuccess
    // matches.
    deviceGuid?.let { mRecipeApi.getRecordList(REQUEST_LIST, it, integrationDeviceType) }
  }

  /**
   * Works out two flags over the selected record before the pre-checks run. isMicPower starts true
   * for a recipe record with useMicroPower set, and any step in a microwave mode or with microwave
   * power also sets it. The !! on modelCode and power means a step missing either throws a
   * NullPointerException.
   */
  private fun setSteamOvenOneMultiStepMode620(steameOvenOne: AbsSteameOvenOneNew) {
    val currentItemIndex = mRecipeAdapter.position
    val currentItem = mDataList[currentItemIndex]
    var isWater = false
    var isMicPower = false
    isMicPower = (currentItem.cookbookProto ?: 0) > 0 && currentItem.useMicroPower == true
    for (step in currentItem.multiStepDtoList) {
      if (SteamOvenHelper.isWater(SteamOvenModeEnum.match(step.modelCode!!.toInt()))) {
        isWater = true
      }
      if (SteamOvenHelper.isMicroModeOrPower(step.modelCode!!.toInt(), step.power!!)) {
        isMicPower = true
      }
    }
    // checkAndProceed reads step 0, so an empty step list would throw there.
    checkAndProceed(steameOvenOne, currentItem.multiStepDtoList, isWater, isMicPower)
  }

  /**
   * Fetches the device again by guid because this runs later from callbacks and dialogs. Order:
   * auth check, recipe command, IoT property or function call, and only then the binary multi-step
   * message.
   */
  private fun setSteamOvenOneMultiStepMode620Again() {
    mAbsSteamOvenOneNew =
      DeviceService.getInstance().queryById(deviceGuid) as AbsSteameOvenOneNew
    if (mAbsSteamOvenOneNew.isUserNoAuth) {
      mAbsSteamOvenOneNew.showUserAuthDialog()
      return
    }
    val currentItemIndex = mRecipeAdapter.position
    val currentItem = mDataList[currentItemIndex]
    // A record with a non-zero cookbookProto starts as an automatic recipe and skips the step
    // handling below.
    if (isRecipeCook(currentItem)) {
      // runningTime is in seconds and becomes whole minutes only above 60. For example, 300 gives
      // 5 and 90 gives 1, while 60, anything lower, or null gives 1. The order time is 0 and the
      // weight falls back to 0.
      setLocalRecipeCommand(mAbsSteamOvenOneNew, currentItem.cookbookProto!!
        , currentItem.runningTime?.takeIf { it > 60 }?.let { it / 60 } ?: 1
        , 0, currentItem.specificationProto ?: 0
        , currentItem.lowFatFlag ?: false, object : VoidCallback {
          override fun onSuccess() {
            // SteamMoreActivity is closed as well as this fragment's host.
            ActivityUtils.finishActivity(SteamMoreActivity::class.java)
            hostFinish()
          }

          override fun onFailure(t: Throwable?) {}
        })
      return
    }
    // For IoT SSE devices, the first three steps are mapped to stageOne/Two/Three properties and
    // any further steps are dropped. Lower temp, microwave level and steam are set only when
    // positive. After either remote call, control returns without sending the binary command
    // below.
    if (IotHelp.isIotSseDevice(mAbsSteamOvenOneNew)) {
      // Collects the stage properties for the remote call.
      val current =
        HashMap<String, Any>()
      var i = 0
      for (bean in currentItem.multiStepDtoList) {
        val stepRecipe = bean.exchange()
        // Each step is checked before it is added. A failure stops the start with nothing sent.
        if (!Util.workBeforeCheck(stepRecipe.work_mode, mAbsSteamOvenOneNew)){//工作片预判
          return
        }
        if (i == 0) {
          current["stageOneSetMode"] = stepRecipe.work_mode
          current["stageOneSetTopTemp"] = stepRecipe.temperature
          if (stepRecipe.temperature2 > 0) {
            current["stageOneSetButtomTemp"] = stepRecipe.temperature2
          }
          current["stageOneSetTime"] = stepRecipe.time
          if (stepRecipe.power > 0) {
            current["stageOneMicroWaveLevel"] = stepRecipe.power
          }
          if (stepRecipe.steam_flow > 0) {
            current["stageOneSetSteam"] = stepRecipe.steam_flow
          }
        }
        if (i == 1) {
          current["stageTwoSetMode"] = stepRecipe.work_mode
          current["stageTwoSetTopTemp"] = stepRecipe.temperature
          if (stepRecipe.temperature2 > 0) {
            current["stageTwoSetButtomTemp"] = stepRecipe.temperature2
          }
          current["stageTwoSetTime"] = stepRecipe.time
          if (stepRecipe.power > 0) {
            current["stageTwoMicroWaveLevel"] = stepRecipe.power
          }
          if (stepRecipe.steam_flow > 0) {
            current["stageTwoSetSteam"] = stepRecipe.steam_flow
          }
        }
        if (i == 2) {
          current["stageThreeSetMode"] = stepRecipe.work_mode
          current["stageThreeSetTopTemp"] = stepRecipe.temperature
          if (stepRecipe.temperature2 > 0) {
            current["stageThreeSetButtomTemp"] = stepRecipe.temperature2
          }
          current["stageThreeSetTime"] = stepRecipe.time
          if (stepRecipe.power > 0) {
            current["stageThreeMicroWaveLevel"] = stepRecipe.power
          }
          if (stepRecipe.steam_flow > 0) {
            current["stageThreeSetSteam"] = stepRecipe.steam_flow
          }
        }
        i++
      }
      current["stageTotalNum"] = currentItem.multiStepDtoList.size
      current["workCtrl"] = 1
      current["powerCtrl"] = 1
      // Non-RDKX devices get a property write keyed by device ID. RDKX devices get the "startWork"
      // function keyed by guid. Both show the error message as a toast on failure.
      if (!mAbsSteamOvenOneNew.isRDKX) {
        RokiRestHelper.setIotDeviceProperty(mAbsSteamOvenOneNew.getID(), current, object : com.elsaria.Callback<RCReponse> {
          override fun onSuccess(data: RCReponse) {
            ActivityUtils.finishActivity(SteamMoreActivity::class.java)
            hostFinish()
          }

          override fun onFailure(t: Throwable) {
            ToastUtils.show(t.message)
          }
        })
        return
      } else {
        RokiRestHelper.setIotDeviceFunction(
          mAbsSteamOvenOneNew.guid.guid, "startWork", current,
          object : com.elsaria.Callback<RCReponse?> {
            override fun onSuccess(data: RCReponse?) {
              ActivityUtils.finishActivity(SteamMoreActivity::class.java)
              hostFinish()
            }

            override fun onFailure(t: Throwable) {
              ToastUtils.show(t.message)
            }
          })
        return
      }
    }
    // Here, too, a null or empty step list sends nothing.
    if (currentItem.multiStepDtoList != null && currentItem.multiStepDtoList.size != 0) {
      try {
        val reqSetMode = mAbsSteamOvenOneNew.newReqMsg(192.toShort())
        reqSetMode.putOpt("ArgumentNumber", currentItem.multiStepDtoList.size * 5 + 3)//必有参数数量
        reqSetMode.putOpt("type", 2)
        reqSetMode.putOpt("powerCtrlKey", 2)
        reqSetMode.putOpt("powerCtrlLength", 1)
        reqSetMode.putOpt("powerCtrl", 1)
        reqSetMode.putOpt("workCtrlKey", 4)
        reqSetMode.putOpt("workCtrlLength", 1)
        reqSetMode.putOpt("workCtrl", 1)
        reqSetMode.putOpt("sectionNumberKey", 100)
        reqSetMode.putOpt("sectionNumberLength", 1)
        if (currentItem.multiStepDtoList.size == 1) {
          if (mAbsSteamOvenOneNew.dt.contains("9032")) {
            reqSetMode.putOpt("sectionNumber", 9)//若有配方只发1步切9段
          } else {
            reqSetMode.putOpt("sectionNumber", currentItem.multiStepDtoList.size)
          }
        } else {
          reqSetMode.putOpt("sectionNumber", currentItem.multiStepDtoList.size)
        }
        // Same per-step key layout as the integrated-stove path, but no per-step check runs here.
        // Only the first step was checked, in checkAndProceed.
        for (i in 0 until currentItem.multiStepDtoList.size) {
          val exchangeBean = currentItem.multiStepDtoList[i].exchange()
          reqSetMode.putOpt(
            "modeKey" + i,
            101 + i * 10
          )
          reqSetMode.putOpt("modeLength" + i, 1)
          reqSetMode.putOpt("mode" + i, exchangeBean.work_mode)
          reqSetMode.putOpt(
            "setUpTempKey" + i,
            102 + i * 10
          )
          reqSetMode.putOpt("setUpTempLength" + i, 1)
          reqSetMode.putOpt("setUpTemp" + i, exchangeBean.temperature)
          reqSetMode.putOpt(
            "setDownTempKey" + i,
            103 + i * 10
          )
          reqSetMode.putOpt("setDownTempLength" + i, 1)
          reqSetMode.putOpt("setDownTemp" + i, exchangeBean.temperature2)
          val setTime = exchangeBean.time
          reqSetMode.putOpt(
            "setTimeKey" + i,
            104 + i * 10
          )//定时定位
          val time: Short
          if (setTime > 255) {
            time = (setTime and 0xFF).toShort()//低8
          } else {
            time = setTime.toShort()//定时
          }
          // Unlike the stove path, a one-byte time goes under "setTime0b"+i. For a two-byte time
          // such as 1000, the low byte is 232 and the high byte is 3.
          if (setTime <= 255) {
            reqSetMode.putOpt("setTimeLength" + i, 1)//定时字节长度
            reqSetMode.putOpt("setTime0b" + i, time)
          } else if (setTime <= 65536 && setTime > 255) {
            reqSetMode.putOpt(
              "setTimeKey" + i,
              104 + i * 10
            )
            reqSetMode.putOpt("setTimeLength" + i, 2)
            reqSetMode.putOpt("setTime0b" + i, (setTime and 0xFF).toShort())
            reqSetMode.putOpt("setTime1b" + i, (setTime shr 8 and 0xFF).toShort())
          } else {
            reqSetMode.putOpt(
              "setTimeKey" + i,
              104 + i * 10
            )
            reqSetMode.putOpt("setTimeLength" + i, 4)
            reqSetMode.putOpt("setTime0b" + i, (setTime and 0xFF).toShort())
            reqSetMode.putOpt("setTime1b" + i, (setTime shr 8 and 0xFF).toShort())
            reqSetMode.putOpt("setTime2b" + i, (setTime shr 16 and 0xFF).toShort())
          }
          reqSetMode.putOpt(
            "steamKey" + i,
            106 + i * 10
          )
          reqSetMode.putOpt("steamLength" + i, 1)
          reqSetMode.putOpt("steam" + i, exchangeBean.steam_flow)
        }
        // On success, a guid containing "920" runs query with the activity. Any other guid sets
        // RESULT_OK and finishes the host. Failures are ignored.
        mAbsSteamOvenOneNew.setSteamOvenOneMultiStepMode(reqSetMode, object : VoidCallback {
          override fun onSuccess() {
            val guid = mAbsSteamOvenOneNew.guid.guid
            if (guid.contains("920")) {
              query(mAbsSteamOvenOneNew, requireActivity())
            } else {
              requireActivity().setResult(Activity.RESULT_OK)
              hostFinish()
            }
          }

          override fun onFailure(t: Throwable) {
          }
        })
      } catch (e: JSONException) {
        e.printStackTrace()
      }
    }
  }

  /**
   * 多步骤烹饪之前预判多步骤数据状态
   */
  private fun checkAndProceed(
    steameOvenOne: AbsSteameOvenOneNew,
    recipeStepList: List<MultiStepDto>,
    isWater: Boolean,
    isMicPower: Boolean
  ) {
    //针对所有第一步做前置检查
    val firsetStep = recipeStepList[0]
    // Only the first step is checked. The microwave mode code replaces its model when isMicPower
    // is set. When the check returns false this method stops, and carrying on then rests on the
    // onCheckPass callback given to it.
    if (!com.valmebex.roki.ui.activity3.device.steamoven.other.Util.workBeforeCheck(
        (if (isMicPower) SteamOvenModeEnum.WEIBO.code else firsetStep.modelCode?.toInt()!!), steameOvenOne,
        true, isWater, false, true, -1, object :
          com.valmebex.roki.ui.activity3.device.steamoven.other.Util.Companion.OnCheckPassCallback {
          override fun onCheckPass() {
            setSteamOvenOneMultiStepMode620Again()
          }
        })
    ) {
      return
    }
    // With microwave use, a PlainTextDialog is shown first and the start continues from its
    // listener. Otherwise the start goes ahead at once.
    if (isMicPower) {
      val ptd = PlainTextDialog(requireContext(), 0, 0)
      ptd.setListener {
        setSteamOvenOneMultiStepMode620Again()
      }
      ptd.show()
    } else {
      setSteamOvenOneMultiStepMode620Again()
    }
  }

  /**
   * A null cookbookProto and 0 both mean a plain step record.
   */
  private fun isRecipeCook(item: Data) =
    item.cookbookProto != null && item.cookbookProto != 0

  /**
   * 下发食谱烹饪命令
   */
  private fun setLocalRecipeCommand(
    steamOneNew: AbsSteameOvenOneNew?,
    recipeId: Int, setTime: Int, orderTime: Long, weight: Int, isOpenLessSugar: Boolean, callback: VoidCallback
  ) {
    // A null device returns silently. An offline device only shows a toast, and the callback is
    // not called.
    if (steamOneNew == null) {
      return
    }
    if (!steamOneNew.isConnected) {
      ToastUtils.show("设备已离线")
      return
    }
    // On success the result is set to RESULT_OK before the caller's callback runs, and the host
    // then finishes. Failure is ignored.
    steamOneNew.setSteamOvenAutoRecipe(
      recipeId,
      setTime,
      orderTime, weight, isOpenLessSugar, object : VoidCallback {
        override fun onSuccess() {
          requireActivity().setResult(Activity.RESULT_OK)
          callback.onSuccess()
          hostFinish()
        }

        override fun onFailure(t: Throwable) {

        }
      })
  }

  /**
   * Only a failed delete is reported. A failed list request leaves the list empty and the empty
   * view unchanged.
   */
  override fun onFailure(requestId: Int, requestCode: Int, msg: String?, data: Any?) {
    if (requestId == mRecipeApi.getDELRECIPEMULT()) {
      ToastUtils.show("删除失败")
    }
  }

  internal fun hostFinish() {
    requireActivity().finish()
  }

  override fun onSaveCache(requestId: Int, requestCode: Int, paramObject: Any?) {
  }

  /**
   * List replies add to mDataList and do not replace it; the empty view is updated after each
   * change.
   */
  override fun onSuccess(requestId: Int, requestCode: Int, paramObject: Any?) {
    if (requestId == REQUEST_LIST) {
      if (paramObject is RecipeRecordListBean) {
        mDataList.addAll(paramObject.data)
        mRecipeAdapter.notifyDataSetChanged()
        empty_view.visibility = if (mDataList.isEmpty()) View.VISIBLE else View.GONE
      }
    } else if (requestId == mRecipeApi.getDELRECIPEMULT()) {
      // The server confirmed the delete, so the row saved at adapterPosition is removed locally.
      mDataList.removeAt(adapterPosition)
      mRecipeAdapter.notifyDataSetChanged()
      empty_view.visibility = if (mDataList.isEmpty()) View.VISIBLE else View.GONE
      ToastUtils.show("删除成功")
    }
  }

  companion object {
    private const val ARG_IS_CHOOSE = "ischoose"
    private const val ARG_GUID = "guid"
    private const val ARG_INTEGRATION_DEVICE_TYPE = "integration_device_type"
    /**
     * A layout resource id serves as the int id of the list request.
     */
    @JvmField
    val REQUEST_LIST = R.layout.fragment_cooking_history

    @JvmStatic
    fun newInstance(guid: String, isChoose: Boolean = false): CookingHistoryFragment {
      return CookingHistoryFragment().apply {
        arguments = Bundle().apply {
          putString(ARG_GUID, guid)
          putBoolean(ARG_IS_CHOOSE, isChoose)
        }
      }
    }

    @JvmStatic
    fun newInstance(guid: String, isChoose: Boolean, integrationDeviceType: Int): CookingHistoryFragment {
      return CookingHistoryFragment().apply {
        arguments = Bundle().apply {
          putString(ARG_GUID, guid)
          putBoolean(ARG_IS_CHOOSE, isChoose)
          putInt(ARG_INTEGRATION_DEVICE_TYPE, integrationDeviceType)
        }
      }
    }
  }
}
