/*
 * Row linking an awrad id to a tasbeeh id with a count, plus its own id; the constructor sets all
 * four values and the class exposes only getters.
 */
package com.pritetix.altasbih.models;

public class TasabeehAlawradObj {

    int id;
    int awradId;
    int tasbeehId;
    int count;

    public TasabeehAlawradObj(int id, int awradId, int tasbeehId, int count) {
        this.id = id;
        this.awradId = awradId;
        this.tasbeehId = tasbeehId;
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public int getAwradId() {
        return awradId;
    }

    public int getTasbeehId() {
        return tasbeehId;
    }

    public int getCount() {
        return count;
    }
}
