package com.pritetix.altasbih.models;

/**
 * One tasbeeh: its text, the count it is said, whether it is a favorite, and its category
 * (1 for a tasbeeh the user added, 2 for an imported azkar text).
 */
public class TasbeehObj {

    int id;
    String text;
    int count;
    int favorite;
    int category;


    public TasbeehObj(int id, String text, int count, int favorite, int category) {
        this.id = id;
        this.text = text;
        this.count = count;
        this.favorite = favorite;
        this.category = category;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getCount() {
        return count;
    }

    public int getFavorite() {
        return favorite;
    }

    public int getCategory() {
        return category;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }
}
