/*
 * Serializable jump target made of a page id and string arguments, used by the nested types in
 * Attach.
 */
package com.galmeno.baobao.baby.pojo;

import java.io.Serializable;
import java.util.HashMap;

public class JumpUi implements Serializable {
    private static final long serialVersionUID = -6652044803568653908L;
    public HashMap<String,String> arguments;
    public String page_id;
}
