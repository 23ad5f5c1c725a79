package com.fentedor.mediclient.fragment;

class FoodItemListener
    implements com.fentedor.mediclient.adapter.OnItemActionListener {
    final MainPageFragment owner;

    FoodItemListener(MainPageFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemAction(int i, int j, int k) {
        owner.selectedIndex = i;
        switch (k) {
        case 0:
            owner.handleItemAction(i, j, 0, true);
            break;
        case 1:
            owner.handleItemAction(i, j, 1, true);
            break;
        case 4:
            owner.handleItemAction(i, j, 4, true);
            break;
        default:
            break;
        }
    }
}
