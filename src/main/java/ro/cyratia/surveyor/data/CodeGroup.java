/*
 * Room entity for a named code group whose member ids are kept in one comma-separated text column.
 * getMembers parses that column into an int array. addMember rebuilds the string with the new id
 * appended, so the change is stored only after the entity is written back through the DAO.
 */
package ro.cyratia.surveyor.data;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "code_group_table")
public class CodeGroup {
    @NonNull
    @PrimaryKey(autoGenerate = true)
    public int id;
    @ColumnInfo(name = "name")
    @NonNull
    public String name;
    @ColumnInfo(name = "members")
    String members;

    public CodeGroup(@NonNull String name) {
        this.name = name;
    }

    public int[] getMembers() {
        if (members == null) {
            return new int[0];
        }
        // For "3,7" this gives [3, 7]; any piece that is not an integer makes parseInt throw.
        String[] membersArray = members.split(",");
        int[] membersIds = new int[membersArray.length];
        for (int i = 0; i < membersArray.length; i++) {
            membersIds[i] = Integer.parseInt(membersArray[i]);
        }
        return membersIds;
    }

    public void addMember(int id) {
        // An id already present is ignored. For members "3,7", adding 9 yields "3,7,9".
        int[] arrayIds = getMembers();
        for (int arrayId : arrayIds) {
            if (arrayId == id) {
                return;
            }
        }
        int[] newArrayIds = new int[arrayIds.length + 1];
        System.arraycopy(arrayIds, 0, newArrayIds, 0, arrayIds.length);
        newArrayIds[arrayIds.length] = id;
        // newArrayIds has at least one element here, so index 0 always exists.
        StringBuilder sb = new StringBuilder(String.valueOf(newArrayIds[0]));
        for (int i = 1; i < newArrayIds.length; i++) {
            sb.append(",").append(newArrayIds[i]);
        }
        members = sb.toString();
    }
}
