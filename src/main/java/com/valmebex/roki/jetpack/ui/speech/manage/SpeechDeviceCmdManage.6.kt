/*
 * Turns a parsed voice Request into commands for a two-burner Stove, plus one spoken reply.
 * cmdStove branches on the request's optCode. Off, stop and set-mode requests either schedule a
 * timed shutoff through setStoveShutdown or hand over to stoveOff. Turn-on requests are always
 * refused, and cancel requests send a zero delay to the heads that have timers. Every path ends
 * with one reply: either cmdSuccess with text for the user, or cmdYesOrNo406 when the burner must
 * be asked about. Each decision reads a head's level (zero means off) and time (above zero means a
 * timer is running) before any command is sent.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.elsaria.VoidCallback
import com.valmebex.common.pojos.device.Stove.Stove
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.roki.jetpack.ui.speech.Request
import com.valmebex.roki.jetpack.ui.speech.enum_.SpeechOptCode
import com.valmebex.roki.jetpack.ui.speech.help.convertTimestampToMinutes

/**
 * Holds no state; all behaviour sits in the companion object, so callers use
 * SpeechDeviceCmdManage.cmdStove without creating an instance.
 */
class SpeechDeviceCmdManage{
 companion object{
   // 命令灶
   fun cmdStove(first: Request, iDevice: Stove){
       // SetMode, Stop and TurnOff share one branch, so any of them ends in a timed shutoff, an
       // immediate shutoff or a refusal; nothing in this branch lights a burner.
       when(first.optCode){
           SpeechOptCode.SetMode.optCode,SpeechOptCode.Stop.optCode,SpeechOptCode.TurnOff.optCode->{
               //结束烹饪 直接关火  语音开灶是自动档  结束烹饪  关火都是一样的
               //进入童锁关火不处理

               if (iDevice.isLock) {
                   SpeechWorkBeforeTip.cmdSuccess(error = "请先解除童锁")
                   return
               }
               //定时关灶
               if (!first.timestamp.isNullOrEmpty()){
                   //如果当前两个都是关闭状态 就提醒设置定时关无效
                   if (iDevice.leftHead.level==0&& iDevice.rightHead.level==0) {
                       SpeechWorkBeforeTip.cmdSuccess(error = "灶具已经是关闭状态了")
                       return
                   }
                   //两个炉头都开着且都在定时 马上提醒用户
                   if (iDevice.leftHead.level>0&& iDevice.rightHead.level>0){
                       if (iDevice.leftHead.time>0&& iDevice.rightHead.time>0){
                           SpeechWorkBeforeTip.cmdSuccess(error = "当前灶具已处于定时状态")
                           return
                       }
                   }

                   var compartment: String? = first.compartment
                   // The question is asked only when both heads are lit and neither has a timer,
                   // since only then is the target unclear; with one lit head, or one already
                   // timed, the final else branch picks the free head itself.
                   if (compartment.isNullOrEmpty()){//当前没有指定左右灶 又是两边都要设置的状态  就需要追问了
                      if (iDevice.leftHead.level>0&&iDevice.rightHead.level>0&& iDevice.leftHead.time==0&& iDevice.rightHead.time==0){
                          SpeechWorkBeforeTip.cmdYesOrNo406("请问您要关闭哪一个炉头，左边还是右边？")
                          return
                      }
                   }
                   //前面已排除需要追问的状态 这里开始设置定时
                   var delaytime = (60 * convertTimestampToMinutes(first.timestamp)).toInt()//获取返回的定时关时长 这里的定时以分钟为单位 所以需要转化为秒
                   //设置定时关灶
                   if (compartment?.contains("左")==true){//左灶定时关
                       //设置之前获取一下当前的机器档位
                       if (iDevice.leftHead.level == 0.toShort()){
                           SpeechWorkBeforeTip.cmdSuccess(error = "灶具已经是关闭状态了")
                           return
                       }else if (iDevice.leftHead.time>0){
                           SpeechWorkBeforeTip.cmdSuccess(error = "当前灶具${first.compartment}炉头已处于定时状态")
                           return
                       }
                       // The callback is empty, so the confirmation at the end is issued right
                       // after the command is sent, not after the device answers.
                       iDevice.setStoveShutdown(iDevice.leftHead.ihId, delaytime.toShort(), object : VoidCallback {
                           override fun onSuccess() {}
                           override fun onFailure(t: Throwable?) {}
                       })
                   }else if (compartment?.contains("右")==true){//右灶定时关
                       // Same checks as for the left head, applied to the right head's level and
                       // time.
                       if (iDevice.rightHead.level == 0.toShort()){
                           SpeechWorkBeforeTip.cmdSuccess(error = "灶具已经是关闭状态了")
                           return
                       }else if (iDevice.rightHead.time>0){
                           SpeechWorkBeforeTip.cmdSuccess(error = "当前灶具${first.compartment}炉头已处于定时状态")
                           return
                       }
                       iDevice.setStoveShutdown(iDevice.rightHead.ihId, delaytime.toShort(), object : VoidCallback {
                           override fun onSuccess() {}
                           override fun onFailure(t: Throwable?) {}
                       })
                   }
                   else if (compartment?.contains("两侧")==true){//两边定时关
                       // For both sides the request is refused only if both heads are off or both
                       // are already timed; otherwise each head is checked on its own below.
                       if (iDevice.leftHead.level == 0.toShort()&& iDevice.rightHead.level == 0.toShort()){
                           SpeechWorkBeforeTip.cmdSuccess(error = "灶具已经是关闭状态了")
                           return
                       }else if (iDevice.leftHead.time>0&& iDevice.rightHead.time>0){
                           SpeechWorkBeforeTip.cmdSuccess(error = "当前灶具已处于定时状态")
                           return
                       }
                       // A head gets a timer only if it is lit and not yet timed, and a skipped
                       // head gets no message; for example, left lit without a timer and right off
                       // sets a timer on the left only.
                       if (iDevice.leftHead.level>0&& iDevice.leftHead.time==0) {
                           iDevice.setStoveShutdown(iDevice.leftHead.ihId, delaytime.toShort(), object : VoidCallback {
                               override fun onSuccess() {}
                               override fun onFailure(t: Throwable?) {}
                           })
                       }
                       if (iDevice.rightHead.level >0&& iDevice.rightHead.time==0){

                           iDevice.setStoveShutdown(
                               iDevice.rightHead.ihId,
                               delaytime.toShort(), object : VoidCallback {
                                   override fun onSuccess() {}
                                   override fun onFailure(t: Throwable?) {}
                               })
                       }
                   }
                   else{
                       //未指定炉头时 对开着且未定时的炉头下发定时关
                       if (iDevice.leftHead.time>0&& iDevice.rightHead.level==0.toShort()) {
                           SpeechWorkBeforeTip.cmdSuccess(error = "当前灶具左炉头已处于定时状态")
                           return
                       }else if (iDevice.rightHead.time>0&& iDevice.leftHead.level==0.toShort()){
                           SpeechWorkBeforeTip.cmdSuccess(error = "当前灶具右炉头已处于定时状态")
                           return
                       }else{
                           // Otherwise every lit, untimed head gets the timer; for example, left
                           // lit and timed with right lit and untimed sets only the right.
                           if (iDevice.leftHead.level>0&& iDevice.leftHead.time==0) {
                               iDevice.setStoveShutdown(
                                   iDevice.leftHead.ihId,delaytime.toShort(), object : VoidCallback {
                                       override fun onSuccess() {}
                                       override fun onFailure(t: Throwable?) {}
                                   }
                               )
                           }
                           if (iDevice.rightHead.level >0&& iDevice.rightHead.time==0){
                               iDevice.setStoveShutdown(
                                   iDevice.rightHead.ihId,
                                   delaytime.toShort(), object : VoidCallback {
                                       override fun onSuccess() {}
                                       override fun onFailure(t: Throwable?) {}
                                   }
                               )
                           }
                       }
                   }
                   // The spoken minutes come from delaytime/60, so they match the seconds that
                   // were sent.
                   SpeechWorkBeforeTip.cmdSuccess(error = "好的，已为您设定${delaytime/60}分钟后关闭灶具")
                   return
               }else{
                   //没有定时 直接关火 自动档视为开火指令
                   val value = first.value
                   // The refusal here comes before stoveOff, so no head is touched; "0" and any
                   // other value, null included, both end in stoveOff.
                   if (value == "auto") {
                       SpeechWorkBeforeTip.cmdSuccess(error = "为了安全，暂时无法使用语音开火，请您手动操作")
                       return
                   }
                   if (value == "0") {
                       stoveOff(iDevice, first)
                       return
                   }
                   stoveOff(iDevice, first)
                   return
               }
           }

           // These codes never send a command to the device; they only produce the refusal reply.
           SpeechOptCode.TurnOn.optCode,SpeechOptCode.Start.optCode->{
               //为了安全 开火必须由用户手动控制
               SpeechWorkBeforeTip.cmdSuccess(error = "为了安全，暂时无法使用语音开火，请您手动操作")
           }
           //主灶取消定时关灶
           SpeechOptCode.CancelSchedule.optCode->{
               // Cancellation also respects the child lock and reports it before checking any
               // timer.
               if (iDevice.isLock) {
                   SpeechWorkBeforeTip.cmdSuccess(error = "请先解除童锁")
                   return
               }
               //如果当前没有处于定时状态 提示就可以了
               if (iDevice.leftHead.time==0&& iDevice.rightHead.time==0){
                   SpeechWorkBeforeTip.cmdSuccess(error =  "灶具未开启定时器")
                   return
               }

               var compartment: String? = first.compartment
               if (compartment.isNullOrEmpty()) {//未指定炉头
                   // The user is asked only when both heads are timed; with one timed head and no
                   // burner named, the final else clears that head alone.
                   if (iDevice.leftHead.time > 0 && iDevice.rightHead.time > 0) {
                       SpeechWorkBeforeTip.cmdYesOrNo406("请问您要关闭哪一个炉头，左边还是右边？")
                       return //只有双灶都在定时才需要追问
                   }
               }
               if (compartment?.contains("左")==true){
                   //取消左灶定时关灶
                   if (iDevice.leftHead.time==0) {
                       SpeechWorkBeforeTip.cmdSuccess(error =  "灶具未开启定时器")
                       return
                   }
                   // Sending a delay of 0 through setStoveShutdown clears the left head's timer,
                   // the same call that a nonzero delay uses to set one.
                   iDevice.setStoveShutdown(iDevice.leftHead.ihId, 0,  object : VoidCallback {
                       override fun onSuccess() {}
                       override fun onFailure(t: Throwable?) {}
                   })
               }else if (compartment?.contains("右")==true){
                   //设置前检测状态
                   if (iDevice.rightHead.time==0) {
                       SpeechWorkBeforeTip.cmdSuccess(error =  "灶具未开启定时器")
                       return
                   }
                   //取消右灶定时关灶
                   iDevice.setStoveShutdown(iDevice.rightHead.ihId, 0,  object : VoidCallback {
                       override fun onSuccess() {}
                       override fun onFailure(t: Throwable?) {}
                   })
               }else if (compartment?.contains("两侧")==true){
                   //取消两边同时定时关灶
                   if (iDevice.leftHead.time==0 &&iDevice.rightHead.time==0) {
                       SpeechWorkBeforeTip.cmdSuccess(error =  "灶具未开启定时器")
                       return
                   }
                   // Both heads receive a zero delay even if only one has a timer, since the guard
                   // above stops only when neither does.
                   iDevice.setStoveShutdown(iDevice.leftHead.ihId, 0,  object : VoidCallback {
                       override fun onSuccess() {}
                       override fun onFailure(t: Throwable?) {}
                   })
                   iDevice.setStoveShutdown(iDevice.rightHead.ihId, 0,  object : VoidCallback {
                       override fun onSuccess() {}
                       override fun onFailure(t: Throwable?) {}
                   })
               }else{
                   //哪个灶在定时就取消哪个
                   if (iDevice.leftHead.time>0) {
                       iDevice.setStoveShutdown(iDevice.leftHead.ihId, 0,  object : VoidCallback {
                           override fun onSuccess() {}
                           override fun onFailure(t: Throwable?) {}
                       })
                   }
                   if (iDevice.rightHead.time>0){
                       iDevice.setStoveShutdown(iDevice.rightHead.ihId, 0,  object : VoidCallback {
                           override fun onSuccess() {}
                           override fun onFailure(t: Throwable?) {}
                       })
                   }
               }
               // This confirmation follows every branch that did not return early.
               SpeechWorkBeforeTip.cmdSuccess(error = "好的，已为您取消定时关火")
           }
           else ->{
               // Any other optCode sends nothing and only replies that the function is not
               // supported.
               SpeechWorkBeforeTip.cmdSuccess(error =  "抱歉，暂不支持语音控制此功能，请试试其他功能吧")
           }
       }
   }

    //按指定炉头关火 未指定时关闭所有开着的炉头
    private fun stoveOff(iDevice:Stove,first:Request){
        //首先检测当前炉头的状态 如果都是0 提示已关闭
        if (iDevice.leftHead.level==0.toShort()&& iDevice.rightHead.level==0.toShort()){
            SpeechWorkBeforeTip.cmdSuccess(error = "灶具已经是关闭状态了")
            return
        }

        var compartment: String? = first.compartment
        // The user is asked only when both heads are lit; with one lit head and no burner named,
        // the final else turns off just that head.
        if (compartment.isNullOrEmpty()){
            //左右炉头都开着 就需要追问
            if (iDevice.leftHead.level>0&& iDevice.rightHead.level>0){
                SpeechWorkBeforeTip.cmdYesOrNo406("请问您要关闭哪一个炉头，左边还是右边？")
                return
            }
        }
        if (compartment?.contains("左")==true){
            if (iDevice.leftHead.level==0.toShort()){
                SpeechWorkBeforeTip.cmdSuccess(error = "灶具已经是关闭状态了")
                return
            }
            // Every shutoff in this method calls setStoveStatus with false and a level of 0 on the
            // chosen head's ihId.
            if (iDevice.leftHead.level != 0.toShort())
                iDevice.setStoveStatus(false,iDevice.leftHead.ihId,0,object : VoidCallback {
                    override fun onSuccess() {}
                    override fun onFailure(t: Throwable?) {}
                })
        }else if (compartment?.contains("右")==true) {
            if (iDevice.rightHead.level==0.toShort()){
                SpeechWorkBeforeTip.cmdSuccess(error = "灶具已经是关闭状态了")
                return
            }
            if (iDevice.rightHead.level != 0.toShort())
                iDevice.setStoveStatus(false,iDevice.rightHead.ihId,0,object : VoidCallback {
                    override fun onSuccess() {}
                    override fun onFailure(t: Throwable?) {}
                })
        }else if (compartment?.contains("两侧")==true){
            // The both-sides branch and the unnamed branch behave the same: every head with a
            // level above zero is switched off, and a head already off is skipped without a
            // message.
            if (iDevice.leftHead.level > 0)
            iDevice.setStoveStatus(false,iDevice.leftHead.ihId,0,object : VoidCallback {
                override fun onSuccess() {}
                override fun onFailure(t: Throwable?) {}
            })
            if (iDevice.rightHead.level > 0)
            iDevice.setStoveStatus(false,iDevice.rightHead.ihId,0,object : VoidCallback {
                override fun onSuccess() {}
                override fun onFailure(t: Throwable?) {}
            })
        }else{
            if (iDevice.leftHead.level > 0)
            iDevice.setStoveStatus(false,iDevice.leftHead.ihId,0,object : VoidCallback {
                override fun onSuccess() {}
                override fun onFailure(t: Throwable?) {}
            })
            if (iDevice.rightHead.level > 0)
            iDevice.setStoveStatus(false,iDevice.rightHead.ihId,0,object : VoidCallback {
                override fun onSuccess() {}
                override fun onFailure(t: Throwable?) {}
            })
        }
        // Called without error text after any shutoff branch finishes.
        SpeechWorkBeforeTip.cmdSuccess()
    }

    //集成灶按指定炉头关火 未指定时关闭所有开着的炉头
    private fun absIntegratedStoveOff(iDevice: AbsIntegratedStove,first: Request) {
        //首先检测当前炉头的状态 如果都是0  那就没啥好说的了  说关闭灶具就行了
        if (iDevice.stove_gear==0.toShort()&& iDevice.stove_gear2==0.toShort()){
            SpeechWorkBeforeTip.cmdSuccess(error = "灶具已经是关闭状态了")
            return
        }
        var compartment: String? = first.compartment
        if (compartment.isNullOrEmpty()){
            //左右炉头都开着 就需要追问
            if (iDevice.stove_gear>0&& iDevice.stove_gear2>0){
                SpeechWorkBeforeTip.cmdYesOrNo406("请问您要关闭哪一个炉头，左边还是右边？")
                return
            }
        }
        if (compartment?.contains("左")==true){
            if (iDevice.stove_gear==0.toShort()){
                SpeechWorkBeforeTip.cmdSuccess(error = "灶具已经是关闭状态了")
                return
            }
            if (iDevice.stove_gear != 0.toShort())
             iDevice.shutdownStoveCmd(AbsIntegratedStove.leftHead)
        } else if (compartment?.contains("右")==true) {
            if (iDevice.stove_gear2==0.toShort()){
                SpeechWorkBeforeTip.cmdSuccess(error = "灶具已经是关闭状态了")
                return
            }

            if (iDevice.stove_gear2 != 0.toShort())
             iDevice.shutdownStoveCmd(AbsIntegratedStove.rightHead)
        }else if (compartment?.contains("两侧")==true) {
            // Both-sides and unnamed requests turn off every head whose gear is above zero.
            if (iDevice.stove_gear > 0)
             iDevice.shutdownStoveCmd(AbsIntegratedStove.leftHead)
            if (iDevice.stove_gear2 > 0)
             iDevice.shutdownStoveCmd(AbsIntegratedStove.rightHead)
        }else{
            if (iDevice.stove_gear > 0)
             iDevice.shutdownStoveCmd(AbsIntegratedStove.leftHead)
            if (iDevice.stove_gear2 > 0)
             iDevice.shutdownStoveCmd(AbsIntegratedStove.rightHead)
        }
        // Reached after any shutoff branch finishes, called without error text as in stoveOff.
        SpeechWorkBeforeTip.cmdSuccess()
    }
 }
}
