/*
 * Holds one awrad entry: an id, its text, an ordered list of TasbeehObj items, and int favorite
 * and category values. MesbahaView walks the list by an index kept in MesbahaStatusObject, moving
 * on once the running count reaches the current item's getCount().
 */
package com.pritetix.altasbih.models;

import java.util.List;

public class AwradObj {

    int id;
    String text;
    List<TasbeehObj> tasbeehObjs;
    int favorite;
    int category;


    public AwradObj(int id, String text, List<TasbeehObj> tasbeehObjs, int favorite, int category) {
        this.id = id;
        this.text = text;
        this.tasbeehObjs = tasbeehObjs;
        this.favorite = favorite;
        this.category = category;
    }

    /**
     * Leaves every field at its default: id 0, null text and a null list, so getTasbeehObjs()
     * returns null until setTasbeehObjs is called.
     */
    public AwradObj() {

    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public List<TasbeehObj> getTasbeehObjs() {
        return tasbeehObjs;
    }

    public int getFavorite() {
        return favorite;
    }

    public int getCategory() {
        return category;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTasbeehObjs(List<TasbeehObj> tasbeehObjs) {
        this.tasbeehObjs = tasbeehObjs;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
