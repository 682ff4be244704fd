/*
 * Builds and shows the bottom sheets and centered prompts of the pulse-detection flow, all in the
 * single inherited dialog, which each method reloads with its own layout before showing it. Clicks
 * reach callers through OnPulseSelectListener, as a map of chosen detection kinds or a cancel, or
 * through DialogUtils.OnSelectListener.onComplete for the confirm button. The first sheet keeps
 * its combined status view so that setPulseData can later change only the device-connection part
 * of that text. Since every method reuses the same dialog, showing one prompt replaces whatever
 * the dialog was showing before.
 */
package com.valmebex.roki.ui.activity3.device.pulse.other;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.base.viewmodel.DeviceVersionInfoBean;
import com.valmebex.roki.utils.blue.PulseBLEManager;

import java.util.HashMap;
import java.util.Map;

public class PulseDialogHelper extends DialogUtils {
    /**
     * Assigned only by bottomMessageDialog and still null until that sheet has been built once,
     * which is why setPulseData checks it first. Its text always ends with a three-character
     * connection status.
     */
    TextView tv_zm_message;

    public PulseDialogHelper(Activity activity) {
        super(activity);
    }

    /**
     * Safe to call before any dialog exists; it only dismisses when the inherited dialog is
     * non-null.
     */
    public void dissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Cuts the last three characters and appends the new status, e.g. "上次检测：- -丨我的设备：未连接" with
     * true becomes "上次检测：- -丨我的设备：已连接". It relies on the text having been written by
     * bottomMessageDialog; a text shorter than three characters would make substring throw.
     */
    public void setPulseData(boolean isConnect) {
        if (tv_zm_message == null) return;
        String message = tv_zm_message.getText().toString();
        // 替换末尾三个字的连接状态
        if (isConnect) {
            message = message.substring(0, message.length() - 3) + "已连接";
        } else {
            message = message.substring(0, message.length() - 3) + "未连接";
        }
        tv_zm_message.setText(message);
    }

    /**
     * The sheet offering the detection kinds; message is the last-detection time shown under each
     * kind, and the listener may be null, in which case clicks only close the sheet.
     */
    public void bottomMessageDialog(String message, final OnPulseSelectListener pulseSelectListener) {
        dialog.setContentView(R.layout.dialog_pulse_bottom);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        Display d = activity.getWindowManager().getDefaultDisplay();
        // Uses the full display width so the sheet spans the screen edge to edge.
        dialog.setWidth(d.getWidth());

        RelativeLayout rl_ai = (RelativeLayout) dialog.findViewById(R.id.rl_ai);
        RelativeLayout rl_zm = (RelativeLayout) dialog.findViewById(R.id.rl_zm);
        RelativeLayout rl_tongue = (RelativeLayout) dialog.findViewById(R.id.rl_tongue);
        RelativeLayout rl_voice = (RelativeLayout) dialog.findViewById(R.id.rl_voice);
        final CheckBox check_smz = (CheckBox) dialog.findViewById(R.id.check_smz);
        TextView tv_start = (TextView) dialog.findViewById(R.id.tv_start);
        final CheckBox check_tongue = (CheckBox) dialog.findViewById(R.id.check_tongue);

        // All four rows start highlighted. Only the AI and tongue rows are tied to check boxes
        // below, so the zm and voice rows stay highlighted for the life of the sheet.
        rl_ai.setSelected(true);
        rl_zm.setSelected(true);
        rl_tongue.setSelected(true);
        rl_voice.setSelected(true);

        // The row highlight follows the check box, so unticking face detection greys out the AI
        // row and ticking it again restores it.
        check_smz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                rl_ai.setSelected(b);
            }
        });


        check_tongue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                rl_tongue.setSelected(b);
            }
        });


        tv_zm_message = (TextView) dialog.findViewById(R.id.tv_zm_message);
        TextView tv_ai_message = (TextView) dialog.findViewById(R.id.tv_ai_message);
        TextView tv_tongue_message = (TextView) dialog.findViewById(R.id.tv_tongue_message);
        TextView tv_voice_message = (TextView) dialog.findViewById(R.id.tv_voice_message);
        // Null or empty input shows as "- -", so a user with no earlier detection sees "上次检测：- -".
        message = TextUtils.isEmpty(message) ? "- -" : message;
        message = "上次检测：" + message;

        tv_ai_message.setText(message);
        tv_tongue_message.setText(message);
        tv_voice_message.setText(message);

        // The connection state is read once, when the sheet is built. Later changes are pushed in
        // through setPulseData.
        boolean isConnect = PulseBLEManager.getInstance().isConnected();
        String extra;
        if (isConnect)
            extra = "丨我的设备：" + "已连接";
        else
            extra = "丨我的设备：" + "未连接";
        // Only the zm row gets the device status appended after the shared last-detection text,
        // which is what makes its tail the three characters that setPulseData swaps.
        String message_zm = message + extra;
        tv_zm_message.setText(message_zm);

        dialog.show();
        dialog.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // Close tells the listener first and dismisses
                                          // afterwards. Start dismisses first, so the listener is
                                          // handed the choice with the sheet already gone.
                                          if (v.getId() == R.id.img_close) {
                                              if (pulseSelectListener != null)
                                                  pulseSelectListener.onCancal();
                                              dialog.dismiss();

                                          } else if (v.getId() == R.id.tv_start) {
                                              dialog.dismiss();

                                              if (pulseSelectListener != null) {
                                                  // Pulse is always requested, while face and tongue
                                                  // take the check-box states at the moment of the
                                                  // click, e.g. {pulse=true, face=false, tongue=true}
                                                  // when face detection is unticked.
                                                  Map<String, Boolean> map = new HashMap<>();
                                                  map.put("pulse", true);
                                                  map.put("face", check_smz.isChecked());
                                                  map.put("tongue", check_tongue.isChecked());
                                                  pulseSelectListener.onSelect(map);
                                              }
                                          }
                                      }
                                  }
                , R.id.img_close, R.id.tv_start
        );
    }

    /**
     * Callback for the pulse sheets: onSelect receives a map of detection kinds to whether they
     * were chosen, and onCancal is called when the close icon is used. A dismissal by touching
     * outside calls neither method.
     */
    public interface OnPulseSelectListener {
        void onSelect(Map<String, Boolean> result);

        void onCancal();
    }

    /**
     * 显示检测提醒弹窗
     */
    public void showDetectionReminderDialog(OnPulseSelectListener pulseSelectListener) {
        // Same bottom full-width placement and button handling as bottomMessageDialog, but without
        // check boxes, so the choice is fixed.
        dialog.setContentView(R.layout.dialog_pulse_bottom_reminder);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        Display d = activity.getWindowManager().getDefaultDisplay();
        dialog.setWidth(d.getWidth());
        dialog.show();
        dialog.setOnClickListener(v -> {
                    if (v.getId() == R.id.img_close) {
                        if (pulseSelectListener != null)
                            pulseSelectListener.onCancal();
                        dialog.dismiss();

                    } else if (v.getId() == R.id.tv_start) {
                        dialog.dismiss();

                        if (pulseSelectListener != null) {
                            Map<String, Boolean> map = new HashMap<>();
                            // Every kind is reported as chosen, giving {pulse=true, face=true,
                            // tongue=true}.
                            map.put("pulse", true);
                            map.put("face", true);
                            map.put("tongue", true);
                            pulseSelectListener.onSelect(map);
                        }
                    }
                }
                , R.id.img_close, R.id.tv_start
        );
    }

    /**
     * 显示 游客提示dialog
     */
    public void showVisitorDialog(OnPulseSelectListener pulseSelectListener) {
        dialog.setContentView(R.layout.dialog_pulse_visitor);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        Display d = activity.getWindowManager().getDefaultDisplay();
        dialog.setWidth(d.getWidth());
        dialog.show();
        dialog.setOnClickListener(v -> {
                    if (v.getId() == R.id.img_close) {
                        if (pulseSelectListener != null)
                            pulseSelectListener.onCancal();
                        dialog.dismiss();

                    } else if (v.getId() == R.id.tv_start) {
                        dialog.dismiss();

                        if (pulseSelectListener != null) {
                            // The visitor prompt reports an empty map, so the listener sees no
                            // kind at all and map.get returns null for "pulse", "face" and
                            // "tongue"; receivers have to handle that.
                            Map<String, Boolean> map = new HashMap<>();
                            pulseSelectListener.onSelect(map);
                        }
                    }
                }
                , R.id.img_close, R.id.tv_start
        );
    }

    //连接失败的提示
    public void centerDialog() {
        // Returns if the shared dialog is already showing anything, not only this failure notice,
        // so repeated connection failures do not rebuild it. It also means the notice is skipped
        // while another prompt is open.
        if (dialog.isShowing()) {
            return;
        }
        // No click listener is set here; the notice closes only by a touch outside it or by
        // whatever the layout itself wires up.
        dialog.setContentView(R.layout.dialog_pulse_connect_fail);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER);
        dialog.show();
    }

    /****无检测结果的提示*****/
    public void noTestResultDialog() {
        // Full width but centered, with no button handling, so like the failure notice it is
        // closed by an outside touch.
        dialog.setContentView(R.layout.dialog_pulse_noresult);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER);
        Display d = activity.getWindowManager().getDefaultDisplay();
        dialog.setWidth(d.getWidth());
        dialog.show();
    }

    /**
     * The left button only closes the prompt. The right button closes it and then calls
     * onComplete, so the listener must be non-null whenever the right button can be pressed.
     */
    public void PulseOfflineDialog(final DialogUtils.OnSelectListener onSelectListener) {
        dialog.setContentView(R.layout.dialog_pulse_offline);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER);
        Display d = activity.getWindowManager().getDefaultDisplay();
        // Takes 82% of the display width, truncated by the int cast: on a 1080 px wide display
        // 1080 * 0.82 = 885.6 becomes 885.
        dialog.setWidth((int) (d.getWidth() * 0.82));
        dialog.show();
        dialog.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          if (v.getId() == R.id.tv_left) {
                                              dialog.dismiss();
                                          } else if (v.getId() == R.id.tv_right) {
                                              dialog.dismiss();
                                              onSelectListener.onComplete();
                                          }
                                      }
                                  }
                , R.id.tv_left, R.id.tv_right
        );
    }

    /******************通用的提示弹窗*****************/
    public void PulseCentMsgDialog(String msg, String msg_decspt, String negativeName, String positiveName, final DialogUtils.OnSelectListener onSelectListener) {
        dialog.setContentView(R.layout.dialog_pulse_cent_msg);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER);
        Display d = activity.getWindowManager().getDefaultDisplay();
        dialog.setWidth((int) (d.getWidth() * 0.82));

        dialog.show();

        TextView msgView = (TextView) dialog.findViewById(R.id.tv_msg);
        TextView msg_dectsptView = (TextView) dialog.findViewById(R.id.tv_dec);
        TextView negativeNameView = (TextView) dialog.findViewById(R.id.tv_left);
        TextView positiveNameView = (TextView) dialog.findViewById(R.id.tv_right);
        // TextUtils.isEmpty treats null and "" alike, so both hide the view.
        if (!TextUtils.isEmpty(msg)) msgView.setText(msg);
        else msgView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(msg_decspt)) msg_dectsptView.setText(msg_decspt);
        else msg_dectsptView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(negativeName)) negativeNameView.setText(negativeName);
        else negativeNameView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(positiveName)) positiveNameView.setText(positiveName);
        else positiveNameView.setVisibility(View.GONE);

        dialog.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          if (v.getId() == R.id.tv_left) {
                                              dialog.dismiss();
                                          } else if (v.getId() == R.id.tv_right) {
                                              dialog.dismiss();
                                              // Called without a null check, so a caller that
                                              // shows the right button has to pass a listener.
                                              onSelectListener.onComplete();
                                          }
                                      }
                                  }
                , R.id.tv_left, R.id.tv_right
        );
    }

    /**
     * 设备电量不足
     */
    public void PulseLowBatteryDialog(final DialogUtils.OnSelectListener onSelectListener) {
        // Uses the same 82% width and left or right handling as the offline prompt; only the
        // layout differs.
        dialog.setContentView(R.layout.dialog_pulse_lowbattery);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER);
        Display d = activity.getWindowManager().getDefaultDisplay();
        dialog.setWidth((int) (d.getWidth() * 0.82));

        dialog.show();
        dialog.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          if (v.getId() == R.id.tv_left) {
                                              dialog.dismiss();
                                          } else if (v.getId() == R.id.tv_right) {
                                              dialog.dismiss();
                                              onSelectListener.onComplete();
                                          }
                                      }
                                  }
                , R.id.tv_left, R.id.tv_right
        );
    }

    /**
     * 有新版本时 固件升级提示版本升级
     */
    public void NewVersionDialog(DeviceVersionInfoBean deviceVersionInfoBean, final DialogUtils.OnSelectListener onSelectListener) {
        // deviceVersionInfoBean must be non-null, since its latest version name is read without a
        // check.
        dialog.setContentView(R.layout.dialog_pulse_version);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER);
        Display d = activity.getWindowManager().getDefaultDisplay();
        dialog.setWidth((int) (d.getWidth() * 0.82));

        dialog.show();
        TextView version = (TextView) dialog.findViewById(R.id.tv_version);
        version.setText(deviceVersionInfoBean.getLatestVersionName());
        TextView textView = (TextView) dialog.findViewById(R.id.tv_description);
        // A null description or the literal text "undefined" leaves the layout's own text in
        // place; otherwise the description is shown after a "内容：" line.
        if (deviceVersionInfoBean.getDescription() != null && !deviceVersionInfoBean.getDescription().equals("undefined"))
            textView.setText("内容：\n" + deviceVersionInfoBean.getDescription());

        dialog.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // These ids differ from the other centered prompts:
                                          // ib_close only closes, while btn_update closes and then
                                          // calls onComplete, which must not be null.
                                          if (v.getId() == R.id.ib_close) {
                                              dialog.dismiss();
                                          } else if (v.getId() == R.id.btn_update) {
                                              dialog.dismiss();
                                              onSelectListener.onComplete();
                                          }
                                      }
                                  }
                , R.id.ib_close, R.id.btn_update
        );
    }

}
