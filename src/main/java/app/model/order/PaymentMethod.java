package app.model.order;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import nl.galnolix.galnolix.app.model.Choice;
import nl.galnolix.galnolix.app.model.JsonParcel;

public class PaymentMethod implements Parcelable {
    private String id;
    private String name;
    private String imgUrl;
    private boolean selected;
    private ArrayList<Choice> options;
    private String selectedOptionId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<Choice> getOptions() {
        return options;
    }

    public String getSelectedOptionId() {
        return selectedOptionId;
    }

    public void setSelectedOptionId(String selectedOptionId) {
        this.selectedOptionId = selectedOptionId;
    }

    public static final Parcelable.Creator<PaymentMethod> CREATOR = JsonParcel.creator(PaymentMethod.class);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcel.write(dest, this);
    }


    /** True when the method has no options to choose from (such as banks), or one of them is chosen. */
    public boolean isAllOptionsSelected() {
        return options == null || options.isEmpty() || selectedOptionId != null;
    }
}
