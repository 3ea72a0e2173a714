package app.model.order;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import nl.galnolix.galnolix.app.model.Choice;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class FormField implements Parcelable {
    private String id;
    private String name;
    private String type;
    private ArrayList<Choice> choices;
    private String payload;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public ArrayList<Choice> getChoices() {
        return choices;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public static final Parcelable.Creator<FormField> CREATOR = JsonParcel.creator(FormField.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }


    /** True when no field lacks a value (a null or empty list has none lacking). */
    public static boolean allFilled(ArrayList<FormField> fields) {
        if (fields != null) {
            for (FormField field : fields) {
                if (field.payload == null || field.payload.trim().isEmpty()) return false;
            }
        }
        return true;
    }
}
