/*
 * Contract for sending a create-group request and reporting its outcome through an
 * OnCreateGroupListner.
 */
package com.peltavio.trakkerz.tcreategroup.entergname;

public interface CreateGroupIntractor {

    void createGroup(int InstitutionId,String RouteNumber,String RouteName,String PersonType,String PersonId,String vehicleId,int groupType,String organizationName,OnCreateGroupListner listner);
}
