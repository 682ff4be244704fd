/*
 * Holds the global voice configuration. The dm, wakeup, tts, vad, mic, module and asr sections are
 * kept as untyped Objects, while the typed pickup section splits into far and near blocks. The
 * instance methods all read pickup: getFarNearBean picks a block from a position string,
 * getMicType and isPickupEnable read that block with defaults when parts are missing, and
 * getPickupStr derives a position from the two blocks' enable flags. The other nested classes
 * (TtsBean, VadBean, MicBean, ModuleBean, AsrBean, DmBean, WakeupBean) only hold flags, numbers
 * and word lists and contain no logic.
 */
package com.quavador.libbase.export.bean;

import java.util.List;

public class GlobalConfig {

    /**
     * Typed as Object, so any assigned value is kept as it is without conversion. toString prints
     * each of these through its own toString, or as null.
     */
    public Object dm;
    public Object wakeup;
    public Object tts;
    public Object vad;
    public Object mic;
    public Object module;
    public Object asr;
    /**
     * The only typed section, and every helper below accepts it being null.
     */
    public PickupBean pickup;

    public PickupBean getPickup() {
        return pickup;
    }

    public void setPickup(PickupBean pickup) {
        this.pickup = pickup;
    }


    /**
     * Compares position with "far" using equals, which is case-sensitive and null-safe. "far"
     * selects the far block; anything else, including "near", "FAR", "" and null, selects the near
     * block. Returns null when pickup is null or the chosen block is unset.
     */
    public PickupBean.FarNearBean getFarNearBean(String position) {
        PickupBean pickupBean = getPickup();
        if ("far".equals(position)) {
            return pickupBean != null ? pickupBean.getFar() : null;
        } else {
            return pickupBean != null ? pickupBean.getNear() : null;
        }
    }

    /**
     * 根据远近场位置获取指定录音类型
     */
    public int getMicType(String position) {
        // Returns 0 when pickup, the chosen block or its module is missing, so 0 comes back both
        // in that case and when the module's type really is 0. For example, getMicType("far") with
        // no far block yields 0.
        PickupBean.FarNearBean bean = getFarNearBean(position);
        if (bean != null && bean.getModule() != null) {
            return bean.getModule().getType();
        }
        return 0;
    }

    public boolean isPickupEnable(String position) {
        // Reads the block's own enable flag, not PickupBean.enable or the module's enable. A
        // missing pickup or block counts as disabled.
        PickupBean.FarNearBean bean = getFarNearBean(position);
        if (bean != null) {
            return bean.isEnable();
        }
        return false;
    }

    /**
     * Chooses a position from the near and far blocks' enable flags alone and does not consult
     * PickupBean.enable. Both on gives "far", only near gives "near", only far gives "far", and
     * neither gives "near". A missing pickup or block counts as off, so an empty config yields
     * "near", which getFarNearBean resolves to the near block.
     */
    public String getPickupStr() {
        PickupBean pickupBean = getPickup();
        boolean nearEnable = pickupBean != null && pickupBean.getNear() != null && pickupBean.getNear().isEnable();
        boolean farEnable = pickupBean != null && pickupBean.getFar() != null && pickupBean.getFar().isEnable();
        String pickup;

        if (nearEnable && farEnable) {
            //近场和远场都有效的情况下，选取远场
            pickup = "far";
        } else if (nearEnable) {
            //近场有效远场无效
            pickup = "near";
        } else if (farEnable) {
            pickup = "far";
        } else {
            pickup = "near";
        }
        return pickup;
    }


    /**
     * Carries the far and near blocks plus its own enable, visible and displaytype fields. Within
     * this class, the helpers above read only far and near.
     */
    public static class PickupBean {

        public FarNearBean far;
        public boolean enable;
        public FarNearBean near;
        public boolean visible;
        public String displaytype;

        public FarNearBean getFar() {
            return far;
        }

        public boolean isEnable() {
            return enable;
        }

        public FarNearBean getNear() {
            return near;
        }

        public boolean isVisible() {
            return visible;
        }

        public String getDisplaytype() {
            return displaytype;
        }

        public void setFar(FarNearBean far) {
            this.far = far;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setNear(FarNearBean near) {
            this.near = near;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public void setDisplaytype(String displaytype) {
            this.displaytype = displaytype;
        }

        /**
         * Prints far and near through FarNearBean.toString, which in turn prints its wakeup,
         * module and vad blocks. The result is a nested dump of the whole pickup tree, with absent
         * blocks shown as null.
         */
        @Override
        public String toString() {
            return "PickupBean{" +
                    "enable=" + enable +
                    ", displaytype='" + displaytype + '\'' +
                    ", far=" + far +
                    ", near=" + near +
                    ", visible=" + visible +
                    '}';

        }

        /**
         * Settings for one position: an enable flag and module, wakeup and vad blocks, any of
         * which may be null. getMicType reads module.type and isPickupEnable reads enable.
         */
        public static class FarNearBean {

            public boolean enable;
            public ModuleBeanX module;
            public WakeupBeanX wakeup;
            public VadBeanX vad;


            public boolean isEnable() {
                return enable;
            }

            public ModuleBeanX getModule() {
                return module;
            }

            public WakeupBeanX getWakeup() {
                return wakeup;
            }

            public VadBeanX getVad() {
                return vad;
            }

            public void setEnable(boolean enable) {
                this.enable = enable;
            }

            public void setModule(ModuleBeanX module) {
                this.module = module;
            }

            public void setWakeup(WakeupBeanX wakeup) {
                this.wakeup = wakeup;
            }

            public void setVad(VadBeanX vad) {
                this.vad = vad;
            }

            /**
             * The output order is enable, wakeup, module, vad, which differs from the order the
             * fields are declared in.
             */
            @Override
            public String toString() {
                return "FarNearBean{" +
                        "enable=" + enable +
                        ", wakeup=" + wakeup +
                        ", module=" + module +
                        ", vad=" + vad +
                        '}';
            }

            /**
             * Has the same fields as ModuleBean but sits under one position. type is the value
             * getMicType returns, and using stays null until set.
             */
            public static class ModuleBeanX {

                public int type;
                public boolean enable;
                public boolean aecenable;
                public boolean visible;
                public List<Integer> using;

                public int getType() {
                    return type;
                }

                public List<Integer> getUsing() {
                    return using;
                }

                public boolean isEnable() {
                    return enable;
                }

                public boolean isAecenable() {
                    return aecenable;
                }

                public boolean isVisible() {
                    return visible;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                public void setAecenable(boolean aecenable) {
                    this.aecenable = aecenable;
                }

                public void setVisible(boolean visible) {
                    this.visible = visible;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setUsing(List<Integer> using) {
                    this.using = using;
                }

                /**
                 * Prints using through List.toString, giving for example using=[0, 1], or
                 * using=null when it is unset.
                 */
                @Override
                public String toString() {
                    return "ModuleBeanX{" +
                            "enable=" + enable +
                            ", aecenable=" + aecenable +
                            ", visible=" + visible +
                            ", type=" + type +
                            ", using=" + using +
                            '}';
                }
            }

            /**
             * cmdword and majorword are typed Object, so their content is kept without conversion
             * and printed through its own toString.
             */
            public static class WakeupBeanX {

                public Object cmdword;
                public Object majorword;
                public boolean enable;
                public boolean visible;

                public Object getCmdword() {
                    return cmdword;
                }

                public Object getMajorword() {
                    return majorword;
                }

                public boolean isEnable() {
                    return enable;
                }

                public boolean isVisible() {
                    return visible;
                }

                public void setCmdword(Object cmdword) {
                    this.cmdword = cmdword;
                }

                public void setMajorword(Object majorword) {
                    this.majorword = majorword;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                public void setVisible(boolean visible) {
                    this.visible = visible;
                }

                @Override
                public String toString() {
                    return "WakeupBeanX{" +
                            "cmdword=" + cmdword +
                            ", enable=" + enable +
                            ", visible=" + visible +
                            ", majorword=" + majorword +
                            '}';
                }
            }

            /**
             * pausetime is an int with no unit or range check in this class. A block created
             * without values has pausetime 0 and both flags false.
             */
            public static class VadBeanX {

                public int pausetime;
                public boolean enable;
                public boolean visible;

                public int getPausetime() {
                    return pausetime;
                }

                public boolean isEnable() {
                    return enable;
                }

                public boolean isVisible() {
                    return visible;
                }

                public void setPausetime(int pausetime) {
                    this.pausetime = pausetime;
                }

                public void setEnable(boolean enable) {
                    this.enable = enable;
                }

                public void setVisible(boolean visible) {
                    this.visible = visible;
                }

                @Override
                public String toString() {
                    return "VadBeanX{" +
                            "enable=" + enable +
                            ", visible=" + visible +
                            ", pausetime=" + pausetime +
                            '}';
                }
            }
        }

    }

    /**
     * speed is a double and volume an int, both stored without range checks; test and type are
     * plain strings.
     */
    public static class TtsBean {

        public boolean enable;
        public double speed; // 语速
        public String test;
        public String type;
        public boolean visible;
        public String voice; // 音色
        public int volume; // 音量

        public boolean isEnable() {
            return enable;
        }

        public double getSpeed() {
            return speed;
        }

        public String getTest() {
            return test;
        }

        public String getType() {
            return type;
        }

        public String getVoice() {
            return voice;
        }

        public int getVolume() {
            return volume;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setSpeed(double speed) {
            this.speed = speed;
        }

        public void setTest(String test) {
            this.test = test;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }
    }

    /**
     * Has the same fields as VadBeanX but is declared at the top level instead of inside a
     * position block, and it has no toString override.
     */
    public static class VadBean {

        public int pausetime;
        public boolean enable;
        public boolean visible;

        public int getPausetime() {
            return pausetime;
        }

        public boolean isEnable() {
            return enable;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setPausetime(int pausetime) {
            this.pausetime = pausetime;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }

    /**
     * countDown is an int stored as given, and it is 0 until set.
     */
    public static class MicBean {
        public boolean enable;
        public boolean visible;
        public int countDown;

        public int getCountDown() {
            return countDown;
        }

        public boolean isEnable() {
            return enable;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setCountDown(int countDown) {
            this.countDown = countDown;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }

    /**
     * Top-level counterpart of ModuleBeanX with identical fields. It has no toString override, so
     * printing one shows the default Object form.
     */
    public static class ModuleBean {

        public int type;
        public boolean enable;
        public boolean aecenable;
        public boolean visible;
        public List<Integer> using;

        public int getType() {
            return type;
        }

        public List<Integer> getUsing() {
            return using;
        }

        public boolean isEnable() {
            return enable;
        }

        public boolean isAecenable() {
            return aecenable;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUsing(List<Integer> using) {
            this.using = using;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setAecenable(boolean aecenable) {
            this.aecenable = aecenable;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }

    /**
     * Holds cloud and local sub-blocks, each carrying only a type string, plus visible and enable
     * flags. Either sub-block may be null.
     */
    public static class AsrBean {

        public CloudBean cloud;
        public LocalBean local;
        public boolean visible;
        public boolean enable;

        public CloudBean getCloud() {
            return cloud;
        }

        public LocalBean getLocal() {
            return local;
        }

        public boolean isVisible() {
            return visible;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setCloud(CloudBean cloud) {
            this.cloud = cloud;
        }

        public void setLocal(LocalBean local) {
            this.local = local;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public static class CloudBean {

            public String type;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        public static class LocalBean {

            public String type;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }

    /**
     * Groups the oneShot and errorHandle blocks with an enable flag. globalExit is an untyped
     * Object kept as assigned.
     */
    public static class DmBean {

        public OneShotBean oneShot;
        public boolean enable;
        public ErrorHandleBean errorHandle;
        public Object globalExit;

        public OneShotBean getOneShot() {
            return oneShot;
        }

        public boolean isEnable() {
            return enable;
        }

        public ErrorHandleBean getErrorHandle() {
            return errorHandle;
        }

        public Object getGlobalExit() {
            return globalExit;
        }

        public void setOneShot(OneShotBean oneShot) {
            this.oneShot = oneShot;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setErrorHandle(ErrorHandleBean errorHandle) {
            this.errorHandle = errorHandle;
        }

        public void setGlobalExit(Object globalExit) {
            this.globalExit = globalExit;
        }

        /**
         * Holds two flags, enable and visible, both false until set.
         */
        public static class OneShotBean {
            public boolean enable;
            public boolean visible;

            public boolean isEnable() {
                return enable;
            }

            public boolean isVisible() {
                return visible;
            }

            public void setEnable(boolean enable) {
                this.enable = enable;
            }

            public void setVisible(boolean visible) {
                this.visible = visible;
            }
        }

        /**
         * retryTimes is an int with no bound in this class. The four word-list setters store the
         * list object they are given, so a caller that later changes that list also changes what
         * the getters return.
         */
        public static class ErrorHandleBean {

            public int retryTimes;
            public boolean visible;
            public List<String> exitWords;
            public List<String> offlineWords;
            public List<String> asrEmptyWords;
            public List<String> nluEmptyWords;

            public int getRetryTimes() {
                return retryTimes;
            }

            public boolean isVisible() {
                return visible;
            }

            public List<String> getExitWords() {
                return exitWords;
            }

            public List<String> getOfflineWords() {
                return offlineWords;
            }

            public List<String> getAsrEmptyWords() {
                return asrEmptyWords;
            }

            public List<String> getNluEmptyWords() {
                return nluEmptyWords;
            }

            public void setRetryTimes(int retryTimes) {
                this.retryTimes = retryTimes;
            }

            public void setVisible(boolean visible) {
                this.visible = visible;
            }

            public void setExitWords(List<String> exitWords) {
                this.exitWords = exitWords;
            }

            public void setOfflineWords(List<String> offlineWords) {
                this.offlineWords = offlineWords;
            }

            public void setAsrEmptyWords(List<String> asrEmptyWords) {
                this.asrEmptyWords = asrEmptyWords;
            }

            public void setNluEmptyWords(List<String> nluEmptyWords) {
                this.nluEmptyWords = nluEmptyWords;
            }
        }
    }

    /**
     * Top-level counterpart of WakeupBeanX, without a toString override.
     */
    public static class WakeupBean {

        public Object cmdword;
        public Object majorword;
        public boolean enable;
        public boolean visible;

        public Object getCmdword() {
            return cmdword;
        }

        public Object getMajorword() {
            return majorword;
        }

        public boolean isEnable() {
            return enable;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setCmdword(Object cmdword) {
            this.cmdword = cmdword;
        }

        public void setMajorword(Object majorword) {
            this.majorword = majorword;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }

    /**
     * Prints the untyped sections through their own toString and pickup through
     * PickupBean.toString. Null sections appear as null, so an empty config prints as {dm=null,
     * ..., pickup=null}.
     */
    @Override
    public String toString() {
        return "{" +
                "dm=" + dm +
                ", wakeup=" + wakeup +
                ", tts=" + tts +
                ", vad=" + vad +
                ", mic=" + mic +
                ", module=" + module +
                ", asr=" + asr +
                ", pickup=" + pickup +
                '}';
    }
}
