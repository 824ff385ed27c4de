package com.lorrevo.classes;

/**
 * One ad of the server's ads module: the size it is shown in, the provider's type name and its
 * keys (unit or app id, and the InMobi placement), or the HTML of an "html/script" ad.
 */
public class Advertisement {

    private String Size;
    private String TypeName;
    private String Key1;
    private String Key2;
    private String ScriptDescription;

    public Advertisement(String size, String typeName, String key1, String key2, String scriptDescription) {
        Size = size;
        TypeName = typeName;
        Key1 = key1;
        Key2 = key2;
        ScriptDescription = scriptDescription;
    }

    public String getSize() {
        return Size;
    }

    public String getTypeName() {
        return TypeName;
    }

    public String getKey1() {
        return Key1;
    }

    public String getKey2() {
        return Key2;
    }

    public String getScriptDescription() {
        return ScriptDescription;
    }
}
