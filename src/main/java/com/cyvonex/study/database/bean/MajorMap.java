/*
 * Describes one map entry as a mutable bean that nests other beans: a list of MapButton, one
 * MapMedal and a list of MapPaths, plus island names, route and naming strings, and three int
 * values. The lists are kept as the exact references passed in, so a caller that later changes a
 * list it handed over changes this object too. No method checks how the parts relate to each
 * other.
 */
package com.cyvonex.study.database.bean;

import java.util.List;

public class MajorMap {
    /**
     * Null until set, because neither constructor creates an empty list. Code that iterates
     * buttons, islandNames or paths must handle null.
     */
    private List<MapButton> buttons;
    private MapMedal medal;
    private List<String> islandNames;
    private List<MapPaths> paths;
    private String route;
    private String nameSub;
    private String name;
    private String type;
    /**
     * These ints are 0 after the no-argument constructor, so a stored 0 cannot be told apart from
     * a value that was never set.
     */
    private int islandType;
    private int id;
    private int currentOnlineClassId;

    /**
     * Leaves the object references null and the ints 0, to be filled through the setters.
     */
    public MajorMap () {}

    public List<MapButton> getButtons() {
        return buttons;
    }

    public void setButtons(List<MapButton> buttons) {
        this.buttons = buttons;
    }

    public MapMedal getMedal() {
        return medal;
    }

    public void setMedal(MapMedal medal) {
        this.medal = medal;
    }

    public List<String> getIslandNames() {
        return islandNames;
    }

    public void setIslandNames(List<String> islandNames) {
        this.islandNames = islandNames;
    }

    public List<MapPaths> getPaths() {
        return paths;
    }

    public void setPaths(List<MapPaths> paths) {
        this.paths = paths;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getNameSub() {
        return nameSub;
    }

    public void setNameSub(String nameSub) {
        this.nameSub = nameSub;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIslandType() {
        return islandType;
    }

    public void setIslandType(int islandType) {
        this.islandType = islandType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCurrentOnlineClassId() {
        return currentOnlineClassId;
    }

    public void setCurrentOnlineClassId(int currentOnlineClassId) {
        this.currentOnlineClassId = currentOnlineClassId;
    }

    /**
     * Full constructor, placed after the accessors. It assigns all eleven fields in declaration
     * order with no checks and no copying of the lists.
     */
    public MajorMap(List<MapButton> buttons, MapMedal medal, List<String> islandNames, List<MapPaths> paths, String route, String nameSub, String name, String type, int islandType, int id, int currentOnlineClassId) {
        this.buttons = buttons;
        this.medal = medal;
        this.islandNames = islandNames;
        this.paths = paths;
        this.route = route;
        this.nameSub = nameSub;
        this.name = name;
        this.type = type;
        this.islandType = islandType;
        this.id = id;
        this.currentOnlineClassId = currentOnlineClassId;
    }
}
