/*
 * Only package-private fields (an id, a name and two flags), with no constructor or accessors
 * declared.
 */
package com.example.appbeauty.Objects;

public class ObjFuncoes {
    String oid;
    String nome    ;
    boolean tem_agenda;
    boolean pode_visuali;
}
