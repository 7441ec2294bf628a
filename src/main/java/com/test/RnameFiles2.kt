/*
 * Renames every file in a directory to "android" followed by a three-digit index that starts at 1.
 * The text after the first dot becomes the extension. Before renaming, it tries two bubble sorts
 * on the listing: first by the number after the first hyphen, then by the whole part before the
 * first dot read as a number. Each sort swallows its exceptions, so a name that fails to parse
 * stops that sort partway. When both sorts succeed, the second sort's order is the one used.
 */
package com.test

import java.io.File

class RnameFiles2 {
    companion object{

        @JvmStatic
        fun main(args: Array<String>) {
            RnameFiles2().rename("E:\\work\\svn\\资料\\改开机动画\\2021-11-3\\云值守登录界面20211101(1)\\800-1280\\")
            RnameFiles2().rename("E:\\work\\svn\\资料\\改开机动画\\2021-11-3\\云值守登录界面20211101(1)\\480-800\\")
        }
    }

    private fun rename(path: String){
        val tar = File(path)
        if(!tar.isDirectory){
            return
        }

        val files = tar.listFiles()

        try {
            orderFiles(files)
        }catch (e:Exception){}
        try {
            orderFiles1(files)
        }catch (e:Exception){}

        for (i in files.indices) {
            val file = files[i]
            val oName = file.name
            val split = oName.split("\\.".toRegex()).toTypedArray()
            // The path is concatenated as-is, so it must end with a separator. For example,
            // "12.png" at position 0 becomes "android001.png", a name without a dot ends in a bare
            // dot, and "a.b.png" gets extension "b".
            val newFile = File(path + "android" + getIndex(i + 1) +
                    "." + if (split.size > 1) split[1] else "")
            file.renameTo(newFile)
            System.err.println(i.toString() + " " + oName + "  >> " + newFile.name)
        }
    }

    /**
     * Left-pads with zeros to three digits: 7 gives "007", while 1000 gives "1000" because the
     * padding range is empty.
     */
    private fun getIndex(index: Int): String {
        val sIndex = index.toString()
        var ret = StringBuilder()
        for (i in 0 until 3 - sIndex.length) {
            ret.append("0")
        }
        ret.append(sIndex)
        return ret.toString()
    }

    private fun orderFiles(files: Array<File>) {

        for (j in files.indices) {
            for (i in 0 until files.size - j - 1) {
                // For "boot-12.png", the part before the dot is "boot-12" and the key is 12; a
                // name without a hyphen throws here.
                val one = Integer.valueOf(files[i].name.split("\\.".toRegex()).toTypedArray()[0].split("-".toRegex()).toTypedArray()[1])
                val two = Integer.valueOf(files[i + 1].name.split("\\.".toRegex()).toTypedArray()[0].split("-".toRegex()).toTypedArray()[1])
                if (one > two) {
                    val temp = files[i + 1]
                    files[i + 1] = files[i]
                    files[i] = temp
                }
            }
        }

    }

    private fun orderFiles1(files: Array<File>) {

        for (j in files.indices) {
            for (i in 0 until files.size - j - 1) {
                // For "12.png", the key is 12; a name whose prefix is not an integer throws and
                // ends this sort.
                val one = Integer.valueOf(files[i].name.split("\\.".toRegex()).toTypedArray()[0])
                val two = Integer.valueOf(files[i + 1].name.split("\\.".toRegex()).toTypedArray()[0])
                if (one > two) {
                    val temp = files[i + 1]
                    files[i + 1] = files[i]
                    files[i] = temp
                }
            }
        }

    }

}
