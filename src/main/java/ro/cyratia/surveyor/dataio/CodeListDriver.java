/*
 * Moves code groups with their tags between the local database and CSV files reached through a
 * content Uri. Either public entry point first loads all groups and tags on a new thread, then
 * posts a message whose what code picks the branch on the main looper; the loaded lists are shared
 * fields read later by the export dialog. Export passes the chosen groups to the nested
 * CodeOutputDriver, which writes one file per group, while import parses a single file and inserts
 * its tags and then the group. Failures are only printed, never reported to the caller.
 */
package ro.cyratia.surveyor.dataio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ro.cyratia.surveyor.MyApplication;
import ro.cyratia.surveyor.R;
import ro.cyratia.surveyor.data.CodeGroup;
import ro.cyratia.surveyor.data.CodeTag;
import ro.cyratia.surveyor.data.LocalDatabase;

/**
 * Loads every code group and tag on a worker thread. Export then shows a chooser on the main
 * thread and writes each chosen group as a CSV file into the folder at uri. Import reads one such
 * file at uri back as a new group.
 */
public class CodeListDriver {
    private final Context context;
    private static final int ACTION_EXPORT = 0;
    private static final int ACTION_IMPORT = 1;
    private final Uri uri;
    /**
     * Filled on the loader thread in doAction and read on the main thread in handleExport; null
     * until the first load finishes.
     */
    private List<CodeGroup> allLists;
    private List<CodeTag> allTags;
    /**
     * Rebuilt on each export confirmation and only passed on to CodeOutputDriver.
     */
    private List<CodeGroup> selectedLists;

    public CodeListDriver(Context c, Uri u) {
        context = c;
        uri = u;
    }

    public void doExport() {
        doAction(ACTION_EXPORT);
    }

    public void doImport() {
        doAction(ACTION_IMPORT);
    }

    private void doAction(final int doWhat) {
        LocalDatabase db = LocalDatabase.getInstance(MyApplication.getAppContext());

        new Thread(() -> {
            allLists = db.codeGroupDao().getAllSynchronous();
            allTags = db.codeTagDao().getAllSynchronous();

            // Posting to dataHandler moves the rest of the work to the main thread, which the
            // AlertDialog in handleExport needs; the message is sent only after both lists are
            // assigned.
            Message msg = dataHandler.obtainMessage();
            msg.what = doWhat;
            dataHandler.sendMessage(msg);
        }).start();
    }

    /**
     * Built with the main Looper as the object is created, so the constructor may run on any
     * thread while messages are still handled on the UI thread.
     */
    final Handler dataHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ACTION_EXPORT) {
                handleExport();
            }
            if (msg.what == ACTION_IMPORT) {
                handleImport();
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Reads back a file that CodeOutputDriver wrote: the "Surveyor" line, the "Code list" line
     * with the group name, the Name/Property header, then one row per tag with its name and one
     * key=value cell per property. The group and its tags are added as new rows. A file that does
     * not start with those two lines, or has a cell without "=", is not read.
     */
    private void handleImport() {
        LocalDatabase db = LocalDatabase.getInstance(MyApplication.getAppContext());
        new Thread(() -> {
            // The file is read and stored on another new thread; the reader is closed before the
            // descriptor, in reverse order of opening.
            try (ParcelFileDescriptor pfd = MyApplication.getAppContext().getContentResolver().openFileDescriptor(uri, "r");
                 BufferedReader reader = new BufferedReader(new FileReader(pfd.getFileDescriptor()))) {
                List<String> title = quotedCells(reader.readLine());
                List<String> listLine = quotedCells(reader.readLine());
                // Example: a first line "Surveyor" and a second line "Code list","Trees" pass and
                // name the new group Trees; a missing line gives an empty list and fails the size
                // checks, so nothing is read.
                if (title.size() == 1 && title.get(0).equals("Surveyor")
                        && listLine.size() == 2 && listLine.get(0).equals("Code list")) {
                    CodeGroup group = new CodeGroup(listLine.get(1));
                    // Skips the Name/Property header without checking it.
                    reader.readLine();
                    String row;
                    List<CodeTag> tags = new ArrayList<>();
                    while ((row = reader.readLine()) != null) {
                        List<String> cells = quotedCells(row);
                        // Lines with no quoted cell, such as blank lines, make no tag.
                        if (cells.isEmpty()) continue;
                        CodeTag tag = new CodeTag();
                        tag.setName(cells.get(0));
                        Map<String, String> properties = new LinkedHashMap<>();
                        for (String cell : cells.subList(1, cells.size())) {
                            // Splits at the first "=", so the cell h=2=3 gives key h and value
                            // 2=3; a row holding only a name gives an empty map.
                            int split = cell.indexOf('=');
                            if (split < 0) throw new IOException("Not a key=value cell: " + cell);
                            properties.put(cell.substring(0, split), cell.substring(split + 1));
                        }
                        tag.setProperties(CodeTag.buildProperties(properties));
                        tags.add(tag);
                    }
                    // Nothing is stored until every row has been read.
                    for (CodeTag tag : tags) group.addMember((int) db.codeTagDao().insert(tag));
                    // The group is inserted after its tags so that it already holds the ids
                    // returned by each tag insert, cast to int.
                    db.codeGroupDao().insert(group);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    // The quoted cells of a line in the order they appear; unquoted (empty) cells are left out.
    // A missing line gives no cells.
    private static List<String> quotedCells(String row) {
        List<String> cells = new ArrayList<>();
        if (row == null) return cells;
        // Matches a quote, then any run of non-quote characters or doubled quotes, then a closing
        // quote; group 1 is the inside, so the line "a","b""c" gives a and b"c.
        Matcher matcher = Pattern.compile("\"((?:[^\"]|\"\")*)\"").matcher(row);
        while (matcher.find()) cells.add(matcher.group(1).replace("\"\"", "\""));
        return cells;
    }

    private void handleExport() {
        // All boxes start unchecked; the dialog's listener writes each change into this array,
        // which the Export button reads back, and index i in items and checked is the same group
        // as allLists.get(i).
        boolean[] checked = new boolean[allLists.size()];
        String[] items = new String[checked.length];

        for (int i = 0; i < allLists.size(); i++) items[i] = allLists.get(i).name;

        new AlertDialog.Builder(context)
                .setTitle(R.string.code_list)
                .setMultiChoiceItems(items, checked,
                        (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.export, (dialog, which) -> {
                    // Confirming with nothing ticked gives an empty list, so no file is written.
                    selectedLists = new ArrayList<>();
                    for (int i = 0; i < allLists.size(); i++) {
                        if (checked[i]) selectedLists.add(allLists.get(i));
                    }
                    // save runs inside the click callback, on the main thread.
                    new CodeOutputDriver(selectedLists, allTags, uri).save();
                })
                .setNegativeButton(R.string.cancel, null).create().show();
    }

    /**
     * Writes each selected group as its own CSV file, named after the group, into the folder tree
     * at folderUri, taking the group's tags from allTags.
     */
    public static class CodeOutputDriver {
        private final List<CodeGroup> selectedLists;
        private final List<CodeTag> allTags;
        private final Uri folderUri;

        public CodeOutputDriver(List<CodeGroup> l, List<CodeTag> t, Uri u) {
            selectedLists = l;
            allTags = t;
            folderUri = u;
        }

        public void save() {
            for (CodeGroup list : selectedLists) {
                List<CodeTag> tags = getTagsInList(list);

                // The folder is looked up again for each group; if it is missing or not writable,
                // or the file cannot be created, that group is skipped without notice.
                DocumentFile dir = DocumentFile.fromTreeUri(MyApplication.getAppContext(), folderUri);
                if (dir == null || !dir.canWrite()) continue;
                DocumentFile fileUri = dir.createFile("text/csv", list.name);
                if (fileUri == null) continue;

                try (ParcelFileDescriptor pfd = MyApplication.getAppContext().getContentResolver().openFileDescriptor(fileUri.getUri(), "w");
                     FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor())) {
                    // Every cell is quoted with inner quotes doubled by esc, the form quotedCells
                    // expects on import; a tag Oak with property h=12 gives the row "Oak","h=12".
                    StringBuilder csv = new StringBuilder("\"Surveyor\"\n\"Code list\",")
                            .append("\"").append(esc(list.name)).append("\"\n")
                            .append("\"Name\",\"Property\"\n");
                    for (final CodeTag tag : tags) {
                        csv.append("\"").append(esc(tag.getName())).append("\"");
                        final Map<String, String> tagProperties = CodeTag.parseProperties(tag);
                        for (Map.Entry<String, String> entry : tagProperties.entrySet()) {
                            csv.append(",\"").append(esc(entry.getKey())).append("=")
                                    .append(esc(entry.getValue())).append("\"");
                        }
                        // one row per tag
                        csv.append("\n");
                    }
                    // The whole file is built in memory and written once as UTF-8.
                    fos.write(csv.toString().getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        private static String esc(String s) {
            // String.valueOf turns null into the text "null"; each quote becomes two, so a"b is
            // written as a""b.
            return String.valueOf(s).replace("\"", "\"\"");
        }

        /**
         * Keeps the order of allTags rather than member order, and the break adds each tag at most
         * once even if its id appears twice in members.
         */
        private List<CodeTag> getTagsInList(final CodeGroup list) {
            List<CodeTag> ret = new ArrayList<>();
            int[] members = list.getMembers();
            for (CodeTag tag : allTags) {
                for (int m : members) {
                    if (m == tag.getId()) {
                        ret.add(tag);
                        break;
                    }
                }
            }
            return ret;
        }
    }
}
