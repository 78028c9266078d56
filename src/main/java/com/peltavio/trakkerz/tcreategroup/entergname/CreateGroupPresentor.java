/*
 * Entry point the screen calls to validate and submit a new group, and to detach itself.
 */
package com.peltavio.trakkerz.tcreategroup.entergname;

public interface CreateGroupPresentor {
    void createGroup(int InstitutionId,String RouteNumber,String RouteName,String PersonType,String PersonId,String vehicleId,int groupType,String organizationName);
    void onDestroy();
}
