/*
 * Groups the local nlu folder paths for Lua scripts, custom skills, standard resources and
 * navigation resources, plus a built-in skill id; all fields are public with no defaults.
 */
package com.quavador.libcomm.bean.nlu;

public class LocalNluConfig {
    //此字段表示本地Lua文件路径。
    public String semDUILuaResFloder;

    //此字段表示自定义nlp技能目录。
    public String semDUIResCustomFloder;
    //此字段表示Nlp文件路径。
    public String semDUIResFloder;

    //此字段表示导航Lua文件路径。
    public String semNaviLuaResFolder;
    //此字段表示导航资源路径
    public String semNaviResFolder;
    //此字段表示内置技能id
    public String semanticDUIBuiltInSkillID;

    @Override
    public String toString() {
        // Each field starts on its own line, so the result begins with a newline and unset fields
        // print as null.
        return  "\nsemDUILuaResFloder : " + semDUILuaResFloder +
                "\nsemDUIResCustomFloder : " + semDUIResCustomFloder +
                "\nsemDUIResFloder : " + semDUIResFloder +
                "\nsemNaviLuaResFolder : " + semNaviLuaResFolder +
                "\nsemNaviResFolder : " + semNaviResFolder +
                "\nsemanticDUIBuiltInSkillID : " + semanticDUIBuiltInSkillID;
    }
}
