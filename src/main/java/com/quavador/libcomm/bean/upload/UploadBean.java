/*
 * Carries one upload request: a model name, a raw byte payload and three text fields. It is built
 * through the nested Builder, where callers chain setters and then call create, which hands the
 * builder to the constructor to copy each field once. Later changes to the builder do not affect a
 * bean already created, except through the shared payload array.
 */
package com.quavador.libcomm.bean.upload;

/**
 * 上传bean
 *
 */
public class UploadBean {

    public String modelName;
    /**
     * 上传数据
     */
    public byte[] data;

    public String input;

    public String output;

    public String extraInfo;

    public UploadBean(Builder builder) {
        modelName = builder.modelName;
        // Only the array reference is copied, not its bytes. The bean, the builder and every bean
        // created from that builder share one array, so writing into it after create changes all
        // of them.
        data = builder.data;
        input = builder.input;
        output = builder.output;
        extraInfo = builder.extraInfo;
    }

    public byte[] getData() {
        return data;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getInput() {
        return input;
    }

    public String getModelName() {
        return modelName;
    }

    public String getOutput() {
        return output;
    }

    public static class Builder {

        public String modelName;

        public byte[] data;

        public String input;

        public String output;

        public String extraInfo;

        /**
         * Can be called repeatedly, and each call makes a new bean from the builder's current
         * values. Fields never set stay null.
         */
        public UploadBean create() {
            return new UploadBean(this);
        }

        public byte[] getData() {
            return data;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public String getInput() {
            return input;
        }

        public String getModelName() {
            return modelName;
        }

        public String getOutput() {
            return output;
        }

        public Builder setData(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Builder setInput(String input) {
            this.input = input;
            return this;
        }

        public Builder setModelName(String modelName) {
            this.modelName = modelName;
            return this;
        }

        public Builder setOutput(String output) {
            this.output = output;
            return this;
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UploadBean{");
        sb.append("modelName='").append(modelName).append('\'');
        // Only the payload length is logged, not its bytes. A payload that was never set is
        // logged as null.
        sb.append(", dataLength=").append(data == null ? "null" : String.valueOf(data.length));
        sb.append(", input='").append(input).append('\'');
        sb.append(", output='").append(output).append('\'');
        sb.append(", extraInfo='").append(extraInfo).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
