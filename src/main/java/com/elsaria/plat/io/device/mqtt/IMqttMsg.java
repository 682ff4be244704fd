package com.elsaria.plat.io.device.mqtt;

import com.elsaria.io.msgs.IMsg;

/**
 * <Pre>
 * 只要该Msg有主题，即称之为Mqtt消息
 * </Pre>
 */
public interface IMqttMsg extends IMsg, ITopic {

}
