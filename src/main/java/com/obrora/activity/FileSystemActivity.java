/*
 * Lets the user browse folders and pick where images are saved, starting one level above the save
 * path that ImageSaver reports. Each listing keeps two lists in step: pathList holds absolute
 * paths for the adapter, and currentFiles holds the matching File objects, so a clicked row index
 * picks the same folder in both. currentDir records the folder on screen and is the base for going
 * up, opening a child and creating a new folder. Only subfolders whose name has no dot are listed,
 * and moving above a storage, sdcard or package folder closes the screen.
 */
package com.obrora.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrora.setting.BackPathActionBarView;
import com.obrora.setting.CommonBottomView;
import com.obrora.setting.FileAdapter;

import java.io.File;
import java.util.ArrayList;

import unnamed.ImageSaver;

/**
 * 文件管理器
 */
public class FileSystemActivity extends FullscreenActivity
        implements android.widget.AdapterView.OnItemClickListener,
        BackPathActionBarView.BackPathListener, CommonBottomView.CreateFolderListener,
        FileAdapter.SelectedItemListener {

    String logTag = "FileSystemActivity";
    /**
     * Absolute paths of the listed subfolders, in the same order as currentFiles; the adapter is
     * built from this list.
     */
    private ArrayList<String> pathList = new ArrayList<String>();
    private BackPathActionBarView actionBar;
    private CommonBottomView bottomBar;
    private TextView pathTextView;
    private ListView fileListView;
    private String currentPath;
    private FileAdapter fileAdapter;
    private File currentDir;
    private ArrayList<File> currentFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_filesystem);
        initViews();
        bindListeners();
    }

    public void initViews() {
        actionBar = (BackPathActionBarView) findViewById(R.id.actionBarView);
        bottomBar = (CommonBottomView) findViewById(R.id.actionBottomView);
        pathTextView = (TextView) findViewById(R.id.txt_showfile);
        fileListView = (ListView) findViewById(R.id.list_files);
        currentPath = ImageSaver.getSavePath();
        // A trailing slash is cut here and loadCurrentDirectory trims once more, so "/sdcard/App/"
        // becomes "/sdcard/App" here and the listing starts at "/sdcard"; without the slash,
        // "/sdcard/App" is trimmed only once and also ends at "/sdcard".
        if (currentPath.endsWith("/")) {
            currentPath = trimPath(currentPath);
        }
        // Must run after the views are found, since it writes the title and path text; it also
        // sets currentDir and currentFiles.
        pathList = loadCurrentDirectory();
        fileAdapter = new FileAdapter(getApplicationContext(), R.layout.file_scanned_item,
                pathList);
    }

    public void bindListeners() {
        actionBar.setBackTopLayerListener(this);
        bottomBar.setOnClickCreateFolderListener(this);
        fileAdapter.setOnSelectedBtnItemCall(this);
        fileAdapter.setCurrentPathName(currentPath);
        fileListView.setAdapter(fileAdapter);
        fileListView.setOnItemClickListener(this);
        actionBar.saveButtomIsShow(true);
    }

    private ArrayList<String> loadCurrentDirectory() {
        // trimPath drops the last path segment, so the folder listed is the parent of currentPath.
        String path = trimPath(currentPath);
        File currentDirectory = new File(path);
        setPathTitle(currentDirectory.getName());
        setCurrentDir(currentDirectory);
        pathTextView.setText(path);
        return listSubFolders(path);
    }

    private ArrayList<String> listSubFolders(String path) {
        ArrayList<String> directories = new ArrayList<String>();
        ArrayList<File> currentFilesTmp = new ArrayList<File>();
        File directory = new File(path);
        // Returns null when the path is not a folder or cannot be listed, and then currentFiles is
        // left as it was; callers take null to mean the folder cannot be opened.
        if (directory.isDirectory()) {
            File[] fileArray = directory.listFiles();
            if (fileArray != null) {
                for (int i = 0; i < fileArray.length; i++) {
                    // Names containing a dot anywhere are skipped, which hides folders such as
                    // ".thumbnails" and also names like "v1.2".
                    if (fileArray[i].isDirectory() &&
                            !getFileName(toAbsolutePath(fileArray[i])).contains(".")) {
                        directories.add(toAbsolutePath(fileArray[i]));
                        currentFilesTmp.add(fileArray[i]);
                    }
                }
                // Filled in the same order as directories, so index i in both refers to the same
                // folder.
                setCurrentFiles(currentFilesTmp);
                // An empty folder still returns an empty list, so the caller moves into it; the
                // toast only tells the user it has no subfolders.
                if (currentFilesTmp.isEmpty()) {
                    Toast.makeText(getApplicationContext(),
                            R.string.current_folder_null,
                            Toast.LENGTH_LONG).show();
                }
                return directories;
            }
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes up one folder instead of reaching the superclass handling; the screen
        // closes only when listParentFolders finishes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateToParent();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackTopLayer() {
        navigateToParent();
    }

    public void navigateToParent() {
        String currentPath = toAbsolutePath(getCurrentDir());
        if (currentPath != null) {
            pathList = listParentFolders(currentPath);
            // A null list means listParentFolders is finishing the activity, so nothing is
            // redrawn.
            if (pathList != null) {
                refreshList(pathList);
            }
        }
    }
    public void refreshList(ArrayList<String> paths) {
        if (paths != null) {
            // Shows currentDir, which the caller must set before refreshing.
            pathTextView.setText(toAbsolutePath(getCurrentDir()));
            fileAdapter.updateItems(paths);
        }
    }

    private ArrayList<String> listParentFolders(String path) {
        ArrayList<String> folders = new ArrayList<String>();
        ArrayList<File> currentFilesTmp = new ArrayList<File>();
        File fileFolder = (new File(path)).getParentFile();
        if (fileFolder != null && fileFolder.isDirectory()) {
            File[] files = fileFolder.listFiles();
            String filePathName = fileFolder.getAbsolutePath().toString();
            // Going up is allowed only while the parent path contains "storage", "sdcard" or the
            // package name; from "/storage/emulated/0" the parent "/storage/emulated" passes,
            // while from "/storage" the parent "/" fails and the screen closes.
            boolean isAccessDisk = filePathName.contains("storage")
                    || filePathName.contains("sdcard") || filePathName.contains(getPackageName());
            if (!isAccessDisk) {
                closeActivity();
                return null;
            }
            if (files == null) {
                closeActivity();
                return null;
            }
            // currentDir moves only after both checks pass, so a refused move finishes without
            // changing it.
            setCurrentDir(fileFolder);
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory() &&
                        !getFileName(toAbsolutePath(files[i])).contains(".")) {
                    folders.add(toAbsolutePath(files[i]));
                    currentFilesTmp.add(files[i]);
                }
            }
            setPathTitle(getCurrentDir().getName());
            setCurrentFiles(currentFilesTmp);
            return folders;
        } else {
            closeActivity();
            return null;
        }
    }

    @Override
    public void closeActivity() {
        this.finish();
    }
    /**
     * Returns the text after the last slash, or the whole string when there is none, since
     * lastIndexOf gives -1 and substring then starts at 0.
     */
    private String getFileName(String dirName) {
        int pathStart = dirName.lastIndexOf("/");
        int pathEnd = dirName.length();
        return dirName.substring(pathStart + 1, pathEnd);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        getCurrentFiles().get(i).getName();
        // i indexes currentFiles, which lines up with the adapter rows built from pathList.
        File clickedFile = getCurrentFiles().get(i);

        if (clickedFile.isDirectory()) {
            // On success listSubFolders has already replaced currentFiles, so currentDir is moved
            // right after to match the new rows.
            ArrayList<String> subFolders = listSubFolders(toAbsolutePath(clickedFile));
            if (subFolders == null) {
                Toast.makeText(this, R.string.current_folder_not_open,
                        Toast.LENGTH_SHORT).show();
            } else {
                setCurrentDir(clickedFile);
                pathList = subFolders;
                setPathTitle(getCurrentDir().getName());
                refreshList(pathList);
            }
        }
    }

    @Override
    public void saveCurrentPath(String path) {
        ImageSaver.setSavePath(path);
    }

    @Override
    public boolean isInaccessible(String path) {
        File file = new File(path);
        // A path counts as inaccessible when it is not a folder or when listing it returns null.
        return file.isDirectory() ? file.listFiles() == null : true;
    }

    public void setPathTitle(String title) {
        actionBar.setTextViewText(title);
    }

    /**
     * Drops the last segment when the path has two or more slashes, e.g. "/sdcard/App" gives
     * "/sdcard"; with one slash only the slash itself is kept, e.g. "/sdcard" gives "/".
     */
    public String trimPath(String before) {
        int slashCount = 0;
        for (int i = 0; i < before.length(); i++) {
            if (before.charAt(i) == '/')
                slashCount++;
        }
        return slashCount > 1 ? before.substring(0, before.lastIndexOf("/")) : before.substring(before.lastIndexOf("/"), before.lastIndexOf("/") + 1);
    }
    
    @Override
    public void createFolder(String currentPath) {
        String newPath = new StringBuilder().append(toAbsolutePath(getCurrentDir())).append("/").append(currentPath).toString();
        File file = new File(newPath.toString());
        if (file != null) {
            if (file.exists()) {
                Toast.makeText(this, R.string.folder_exists, Toast.LENGTH_LONG).show();
            } else {
                boolean isCreate = file.mkdir();
                if (isCreate) {
                    // Both lists get the new entry at the end so row indexes still match for later
                    // clicks.
                    pathList.add(newPath);
                    getCurrentFiles().add(file);
                    refreshList(pathList);
                } else {
                    Toast.makeText(this, R.string.no_create_folder, Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    public String toAbsolutePath(File file) {
        return file.getAbsolutePath();
    }

    public void setCurrentFiles(ArrayList<File> files) {
        this.currentFiles = files;
    }

    public ArrayList<File> getCurrentFiles() {
        return currentFiles;
    }

    /**
     * Holds the folder on screen; going up, opening a child and creating a folder all start from
     * it.
     */
    public void setCurrentDir(File currentDir) {
        this.currentDir = currentDir;
    }
    public File getCurrentDir() {
        return currentDir;
    }
}
