/*
 * Value object for one theme folder: path, name and child count, fixed in the constructor;
 * toString prints all three.
 */
package com.torrozo.tailbox.plugIn.theme;

/**
 * @describe 主题目录：主题根目录下的一个子文件夹，名称即主题名，count 为其直接子项个数
 */
public class ThemeInfo {
    private String path;
    /**
     * Visible only through toString, because no getter exists for it.
     */
    private int count;
    private String name;

    public ThemeInfo(String path, int count, String name) {
        this.path = path;
        this.count = count;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "ThemeInfo{" +
                "path='" + path + '\'' +
                ", count=" + count +
                ", name='" + name + '\'' +
                '}';
    }
}
