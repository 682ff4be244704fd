/*
 * Device type built from DeviceInfo whose SSE listener setup and event-bus handler are both empty.
 * Any IotSseEvent it receives is therefore dropped without any change of state.
 */
package com.valmebex.common.pojos.device.seasoning;

import com.google.common.eventbus.Subscribe;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.common.iot.IotSseEvent;
import com.valmebex.common.pojos.device.AbsCommonDevice;

public class SeasoningMachine extends AbsCommonDevice {
  public SeasoningMachine(DeviceInfo rawInfo) {
    super(rawInfo);
  }

  @Override
  public void initSseListener(String guid) {

  }

  @Override
  @Subscribe
  public void onEvent(IotSseEvent event) {

  }
}
