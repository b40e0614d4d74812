/*
 * Holds one quick-entry launcher entry: the activity to open, an icon drawable resource id and a
 * title. It is Parcelable so a page's list of entries can be stored in a Bundle.
 */
package net.synero.fjoceaninfo.main.fragment.mainpage.quickentry;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

public class QuickEntryItemModel implements Parcelable
{
    private Class<? extends Activity> activityClass;
    private int iconRes;
    private String title;

    /**
     * Parcelable lookup point the framework uses to rebuild entries and arrays of entries from a
     * Parcel.
     */
    public static final Creator<QuickEntryItemModel> CREATOR = new Creator<QuickEntryItemModel>()
    {
        @Override
        public QuickEntryItemModel createFromParcel(Parcel in)
        {
            return new QuickEntryItemModel(in);
        }

        @Override
        public QuickEntryItemModel[] newArray(int size)
        {
            return new QuickEntryItemModel[size];
        }
    };

    public QuickEntryItemModel()
    {
    }

    /**
     * Reads fields in the same order writeToParcel writes them (activity class, icon id, title);
     * changing one order without the other assigns values to the wrong fields.
     */
    protected QuickEntryItemModel(Parcel in)
    {
        // A Class object is Serializable, so the activity class travels through readSerializable
        // and is cast back unchecked.
        this.activityClass = (Class<? extends Activity>) in.readSerializable();
        this.iconRes = in.readInt();
        this.title = in.readString();
    }

    public Class<? extends Activity> getActivityClass()
    {
        return this.activityClass;
    }

    public int getIconRes()
    {
        return this.iconRes;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setActivityClass(Class<? extends Activity> aClass)
    {
        this.activityClass = aClass;
    }

    @Override
    public int describeContents()
    {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public void setIconRes(int res)
    {
        this.iconRes = res;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Order must stay in step with the Parcel constructor.
        dest.writeSerializable(this.activityClass);
        dest.writeInt(this.iconRes);
        dest.writeString(this.title);
    }
}
