/* Stand-in for Luban's OnRenameListener (top.zibin.luban): the file name for a compressed image. */
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
