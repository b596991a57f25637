package entity;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * An icon-only tab for FlycoTabLayout's CommonTabLayout: a selected and an unselected icon, no
 * title (an empty one).
 */
public class IconTabEntity implements CustomTabEntity {
    public final int selectedIcon;
    public final int unselectedIcon;

    public IconTabEntity(int selectedIcon, int unselectedIcon) {
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return "";
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
