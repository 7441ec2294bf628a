/*
 * Holds a tree of mutable values with no behaviour. A top-level record carries a list of monitor
 * records, and each monitor can carry one chest record and one box record. The chest points on to
 * time groups, user mappings and box lists, whose types are declared as members of the outermost
 * class rather than inside the chest. Every method only stores what its setter receives or returns
 * what was stored; none validates, converts, copies or computes. Every nested type is a non-static
 * inner class, so an instance can only be made through an enclosing instance, and unset reference
 * fields read as null while unset int fields read as 0.
 */
package com.torrozo.tailbox.http.entity;

import java.util.List;

/**
 * Root of the tree. No constructor is declared, so Java's default no-argument constructor applies
 * and every field starts at null or 0. The monitor records are the only link to the deeper types:
 * starting from a request, every chest, group, user and box value is reached through
 * getMonitorEntities.
 */
public class ReqCallOutRequestEntity {

    /**
     * Kept as text. Nothing parses it or checks its format, so any string, empty or malformed, is
     * stored and handed back unchanged, and null stays null.
     */
    private String dateTime;
    private String devId;
    /**
     * The accessor pair keeps the capital "ID" (setEmpID/getEmpID), while the user, face and
     * finger types deeper down spell it empId with getEmpId. Anything that maps values by property
     * name must use each spelling exactly as it stands here.
     */
    private String empID;
    /**
     * Held as a String, not a number. No conversion happens in this class, so callers that need
     * arithmetic must parse it themselves and handle null or non-numeric text on their own.
     */
    private String temp;
    /**
     * Primitive int, so it reads 0 until setPort is called, and an explicit 0 cannot be told apart
     * from "never set". Any int is accepted: 70000 or -1 is stored as given, with no range check.
     */
    private int port;
    /**
     * Free text with no address validation. It is independent of the ip and port held on each
     * monitor element; nothing here copies one into the other or compares them.
     */
    private String ip;
    /**
     * Null until setMonitorEntities is called, so callers must check for null before iterating.
     * Elements must be created through a request instance, e.g. request.new
     * MonitorEntitiesEntity(), because the element type is an inner class of this one.
     */
    private List<MonitorEntitiesEntity> monitorEntities;
    private String devName;
    private String title;
    /**
     * Stored separately from the userName of any user record reached through the chest mappings.
     * Setting one never changes the other.
     */
    private String userName;

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setEmpID(String empID) {
        this.empID = empID;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Keeps the very list object passed in, with no copy. Later adds or removes made through the
     * caller's reference show up through getMonitorEntities, and passing null clears the field.
     */
    public void setMonitorEntities(List<MonitorEntitiesEntity> monitorEntities) {
        this.monitorEntities = monitorEntities;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDevId() {
        return devId;
    }

    public String getEmpID() {
        return empID;
    }

    public String getTemp() {
        return temp;
    }

    public int getPort() {
        return port;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Returns the stored list itself, or null if none was set. Changes made to the returned list
     * change what this request holds.
     */
    public List<MonitorEntitiesEntity> getMonitorEntities() {
        return monitorEntities;
    }

    public String getDevName() {
        return devName;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * One monitor entry. As an inner class it keeps a hidden reference to the request that created
     * it, which keeps that request reachable for as long as the monitor is. That request does not
     * have to be the one whose list later holds the entry. It carries the chest and box records
     * directly and also stores their ids as plain strings.
     */
    public class MonitorEntitiesEntity {

        private String cameraBrand;
        private String cameraName;
        /**
         * Each of createBy, createDate, createName, updateBy, updateDate and updateName is a plain
         * String here and in every other type of this file. Nothing fills them in automatically or
         * keeps them in step with a clock or the current user; they hold exactly what the setters
         * were given.
         */
        private String createBy;
        private String createDate;
        private String createName;
        /**
         * Stored independently of wgxDeviceStrongboxEntity. For example, deviceBoxId may be "A"
         * while getWgxDeviceStrongboxEntity().getId() returns "B"; no code here compares them, so
         * a caller that needs them to agree must set both.
         */
        private String deviceBoxId;
        /**
         * Same rule as deviceBoxId, applied to the chest. The string and the chest object's own id
         * are set and read separately.
         */
        private String deviceChestId;
        private String id;
        private String ip;
        /**
         * An int that reads 0 until set. The class assigns no meaning to any value and accepts
         * every int.
         */
        private int monitorEnvType;
        private String monitorName;
        /**
         * Stored and returned exactly as given, as plain text, with no encoding applied in this
         * class.
         */
        private String monitorPwd;
        private String monitorUserName;
        /**
         * Per-monitor port, independent of the request-level port. It also defaults to 0 and has
         * no range check.
         */
        private int port;
        /**
         * A String here, whereas the chest and box status fields are ints. Comparing them
         * therefore needs an explicit conversion by the caller.
         */
        private String status;
        /**
         * An int that reads 0 until set, with no bounds.
         */
        private int tunnel;
        private String updateBy;
        private String updateDate;
        private String updateName;
        /**
         * Its type is nested in this monitor class, so an instance must be made as monitor.new
         * WgxDeviceChestEntityEntity(). Any monitor instance can serve as the enclosing one, not
         * only the one that later holds it.
         */
        private WgxDeviceChestEntityEntity wgxDeviceChestEntity;
        /**
         * Made the same way, as monitor.new WgxDeviceStrongboxEntityEntity(). The type is distinct
         * from DeviceStrongboxEntityListEntity even though both declare the same fields.
         */
        private WgxDeviceStrongboxEntityEntity wgxDeviceStrongboxEntity;

        public void setCameraBrand(String cameraBrand) {
            this.cameraBrand = cameraBrand;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setMonitorName(String monitorName) {
            this.monitorName = monitorName;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setMonitorPwd(String monitorPwd) {
            this.monitorPwd = monitorPwd;
        }

        public void setMonitorEnvType(int monitorEnvType) {
            this.monitorEnvType = monitorEnvType;
        }

        public void setUpdateName(String updateName) {
            this.updateName = updateName;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        /**
         * Stores the given box record or null. Because the parameter type is only
         * MonitorEntitiesEntity.WgxDeviceStrongboxEntityEntity, a box created through a different
         * monitor is accepted too.
         */
        public void setWgxDeviceStrongboxEntity(WgxDeviceStrongboxEntityEntity wgxDeviceStrongboxEntity) {
            this.wgxDeviceStrongboxEntity = wgxDeviceStrongboxEntity;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        public void setMonitorUserName(String monitorUserName) {
            this.monitorUserName = monitorUserName;
        }

        /**
         * Stores the given chest record or null, with the same acceptance rule as the box setter.
         * deviceChestId is not updated to match.
         */
        public void setWgxDeviceChestEntity(WgxDeviceChestEntityEntity wgxDeviceChestEntity) {
            this.wgxDeviceChestEntity = wgxDeviceChestEntity;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setDeviceChestId(String deviceChestId) {
            this.deviceChestId = deviceChestId;
        }

        public void setCameraName(String cameraName) {
            this.cameraName = cameraName;
        }

        public void setCreateName(String createName) {
            this.createName = createName;
        }

        public void setDeviceBoxId(String deviceBoxId) {
            this.deviceBoxId = deviceBoxId;
        }

        public void setTunnel(int tunnel) {
            this.tunnel = tunnel;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCameraBrand() {
            return cameraBrand;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getMonitorName() {
            return monitorName;
        }

        public String getIp() {
            return ip;
        }

        public String getMonitorPwd() {
            return monitorPwd;
        }

        public int getMonitorEnvType() {
            return monitorEnvType;
        }

        public String getUpdateName() {
            return updateName;
        }

        public String getCreateBy() {
            return createBy;
        }

        public WgxDeviceStrongboxEntityEntity getWgxDeviceStrongboxEntity() {
            return wgxDeviceStrongboxEntity;
        }

        public int getPort() {
            return port;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public String getMonitorUserName() {
            return monitorUserName;
        }

        public WgxDeviceChestEntityEntity getWgxDeviceChestEntity() {
            return wgxDeviceChestEntity;
        }

        public String getId() {
            return id;
        }

        public String getDeviceChestId() {
            return deviceChestId;
        }

        public String getCameraName() {
            return cameraName;
        }

        public String getCreateName() {
            return createName;
        }

        public String getDeviceBoxId() {
            return deviceBoxId;
        }

        public int getTunnel() {
            return tunnel;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Chest record. Its lists and group fields use types declared on the outermost class, so
         * their instances come from a request, e.g. request.new FortifyTimeGroupEntityEntity(),
         * not from this chest or from its monitor.
         */
        public class WgxDeviceChestEntityEntity {

            /**
             * Stored and returned unchanged as a String; nothing here encodes or checks it.
             */
            private String alarmPwd;
            /**
             * Free text with no interpretation or check in this class.
             */
            private String alarmScheme;
            /**
             * Not derived from deviceStrongboxEntityList. A chest can hold boxNum 4 with a list of
             * 2 elements, or a null list, and both values are returned exactly as set.
             */
            private int boxNum;
            private String chestAuthorityId;
            /**
             * chestGateway, chestIp and chestSubmask are plain strings with no address or mask
             * validation, and nothing checks that they form a consistent network setting.
             */
            private String chestGateway;
            private String chestIp;
            private String chestName;
            /**
             * An int that reads 0 until set. Any value is accepted.
             */
            private int chestStatus;
            private String chestSubmask;
            /**
             * confirmByPerson, enableOpenCode, openDoorPersonNum and updateSign are all primitive
             * ints: each is 0 until set, an explicit 0 looks the same as an unset value, and none
             * is range-checked.
             */
            private int confirmByPerson;
            private String createBy;
            private String createDate;
            private String createName;
            /**
             * Null until set. Elements must be created from a request instance, because their type
             * is a member of the outermost class.
             */
            private List<DeviceMonitorEntityListEntity> deviceMonitorEntityList;
            /**
             * Its element type is DeviceStrongboxEntityListEntity, not
             * WgxDeviceStrongboxEntityEntity. A box record taken from a monitor cannot be added to
             * this list without being copied field by field into the other type.
             */
            private List<DeviceStrongboxEntityListEntity> deviceStrongboxEntityList;
            private int enableOpenCode;
            /**
             * Kept apart from fortifyTimeId. Setting the group object does not set the id, and
             * getFortifyTimeGroupEntity().getId() may differ from getFortifyTimeId().
             */
            private FortifyTimeGroupEntityEntity fortifyTimeGroupEntity;
            private String fortifyTimeId;
            private String id;
            /**
             * Holds mapping records whose nested users can themselves list mappings. A chest can
             * therefore be part of a reference cycle, depending on how callers link the objects.
             */
            private List<MappedUserChestEntitiesEntity> mappedUserChestEntities;
            /**
             * Same pairing rule as the fortify group: openChestTimeId is a separate string and is
             * not kept equal to this group's id.
             */
            private OpenChestTimeGroupEntityEntity openChestTimeGroupEntity;
            private String openChestTimeId;
            private int openDoorPersonNum;
            /**
             * An opaque String, stored and returned without interpretation.
             */
            private String reserved;
            private String updateBy;
            private String updateDate;
            private String updateName;
            private int updateSign;

            public void setUpdateDate(String updateDate) {
                this.updateDate = updateDate;
            }

            /**
             * Accepts any group or null with no check against fortifyTimeId. Callers that rely on
             * the two agreeing must set both.
             */
            public void setFortifyTimeGroupEntity(FortifyTimeGroupEntityEntity fortifyTimeGroupEntity) {
                this.fortifyTimeGroupEntity = fortifyTimeGroupEntity;
            }

            public void setConfirmByPerson(int confirmByPerson) {
                this.confirmByPerson = confirmByPerson;
            }

            public void setChestGateway(String chestGateway) {
                this.chestGateway = chestGateway;
            }

            public void setChestIp(String chestIp) {
                this.chestIp = chestIp;
            }

            public void setOpenChestTimeId(String openChestTimeId) {
                this.openChestTimeId = openChestTimeId;
            }

            public void setChestSubmask(String chestSubmask) {
                this.chestSubmask = chestSubmask;
            }

            public void setUpdateBy(String updateBy) {
                this.updateBy = updateBy;
            }

            public void setDeviceMonitorEntityList(List<DeviceMonitorEntityListEntity> deviceMonitorEntityList) {
                this.deviceMonitorEntityList = deviceMonitorEntityList;
            }

            public void setEnableOpenCode(int enableOpenCode) {
                this.enableOpenCode = enableOpenCode;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setChestAuthorityId(String chestAuthorityId) {
                this.chestAuthorityId = chestAuthorityId;
            }

            public void setMappedUserChestEntities(List<MappedUserChestEntitiesEntity> mappedUserChestEntities) {
                this.mappedUserChestEntities = mappedUserChestEntities;
            }

            public void setAlarmPwd(String alarmPwd) {
                this.alarmPwd = alarmPwd;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setChestStatus(int chestStatus) {
                this.chestStatus = chestStatus;
            }

            /**
             * Stores the caller's list reference itself, so later changes to that list are visible
             * here. boxNum is not updated.
             */
            public void setDeviceStrongboxEntityList(List<DeviceStrongboxEntityListEntity> deviceStrongboxEntityList) {
                this.deviceStrongboxEntityList = deviceStrongboxEntityList;
            }

            public void setChestName(String chestName) {
                this.chestName = chestName;
            }

            public void setOpenDoorPersonNum(int openDoorPersonNum) {
                this.openDoorPersonNum = openDoorPersonNum;
            }

            public void setUpdateName(String updateName) {
                this.updateName = updateName;
            }

            public void setOpenChestTimeGroupEntity(OpenChestTimeGroupEntityEntity openChestTimeGroupEntity) {
                this.openChestTimeGroupEntity = openChestTimeGroupEntity;
            }

            public void setAlarmScheme(String alarmScheme) {
                this.alarmScheme = alarmScheme;
            }

            public void setCreateBy(String createBy) {
                this.createBy = createBy;
            }

            /**
             * Stores the given count as is. It is not checked against the size of
             * deviceStrongboxEntityList.
             */
            public void setBoxNum(int boxNum) {
                this.boxNum = boxNum;
            }

            public void setReserved(String reserved) {
                this.reserved = reserved;
            }

            public void setUpdateSign(int updateSign) {
                this.updateSign = updateSign;
            }

            public void setCreateName(String createName) {
                this.createName = createName;
            }

            public void setFortifyTimeId(String fortifyTimeId) {
                this.fortifyTimeId = fortifyTimeId;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public FortifyTimeGroupEntityEntity getFortifyTimeGroupEntity() {
                return fortifyTimeGroupEntity;
            }

            public int getConfirmByPerson() {
                return confirmByPerson;
            }

            public String getChestGateway() {
                return chestGateway;
            }

            public String getChestIp() {
                return chestIp;
            }

            public String getOpenChestTimeId() {
                return openChestTimeId;
            }

            public String getChestSubmask() {
                return chestSubmask;
            }

            public String getUpdateBy() {
                return updateBy;
            }

            public List<DeviceMonitorEntityListEntity> getDeviceMonitorEntityList() {
                return deviceMonitorEntityList;
            }

            public int getEnableOpenCode() {
                return enableOpenCode;
            }

            public String getId() {
                return id;
            }

            public String getChestAuthorityId() {
                return chestAuthorityId;
            }

            public List<MappedUserChestEntitiesEntity> getMappedUserChestEntities() {
                return mappedUserChestEntities;
            }

            public String getAlarmPwd() {
                return alarmPwd;
            }

            public String getCreateDate() {
                return createDate;
            }

            public int getChestStatus() {
                return chestStatus;
            }

            /**
             * Returns the stored list itself or null. Editing the returned list edits this chest's
             * content.
             */
            public List<DeviceStrongboxEntityListEntity> getDeviceStrongboxEntityList() {
                return deviceStrongboxEntityList;
            }

            public String getChestName() {
                return chestName;
            }

            public int getOpenDoorPersonNum() {
                return openDoorPersonNum;
            }

            public String getUpdateName() {
                return updateName;
            }

            public OpenChestTimeGroupEntityEntity getOpenChestTimeGroupEntity() {
                return openChestTimeGroupEntity;
            }

            public String getAlarmScheme() {
                return alarmScheme;
            }

            public String getCreateBy() {
                return createBy;
            }

            public int getBoxNum() {
                return boxNum;
            }

            public String getReserved() {
                return reserved;
            }

            public int getUpdateSign() {
                return updateSign;
            }

            public String getCreateName() {
                return createName;
            }

            public String getFortifyTimeId() {
                return fortifyTimeId;
            }
        }

        /**
         * Box record attached straight to a monitor. It declares the same thirteen fields as
         * DeviceStrongboxEntityListEntity, but the two are unrelated types, so neither can be
         * assigned to the other.
         */
        public class WgxDeviceStrongboxEntityEntity {

            /**
             * boxIsActivate, boxSequence and boxStatus are ints that read 0 until set. No ordering
             * or status rule is enforced.
             */
            private int boxIsActivate;
            private String boxLabel;
            private String boxName;
            private int boxSequence;
            private int boxStatus;
            /**
             * The only link to a chest here is this string. It is not compared with any chest
             * object's id, including the chest held by the same monitor.
             */
            private String chestId;
            private String createBy;
            private String createDate;
            private String createName;
            private String id;
            private String updateBy;
            private String updateDate;
            private String updateName;

            public void setBoxIsActivate(int boxIsActivate) {
                this.boxIsActivate = boxIsActivate;
            }

            public void setBoxLabel(String boxLabel) {
                this.boxLabel = boxLabel;
            }

            public void setBoxName(String boxName) {
                this.boxName = boxName;
            }

            public void setBoxSequence(int boxSequence) {
                this.boxSequence = boxSequence;
            }

            public void setBoxStatus(int boxStatus) {
                this.boxStatus = boxStatus;
            }

            public void setChestId(String chestId) {
                this.chestId = chestId;
            }

            public void setCreateBy(String createBy) {
                this.createBy = createBy;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setCreateName(String createName) {
                this.createName = createName;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setUpdateBy(String updateBy) {
                this.updateBy = updateBy;
            }

            public void setUpdateDate(String updateDate) {
                this.updateDate = updateDate;
            }

            public void setUpdateName(String updateName) {
                this.updateName = updateName;
            }

            public int getBoxIsActivate() {
                return boxIsActivate;
            }

            public String getBoxLabel() {
                return boxLabel;
            }

            public String getBoxName() {
                return boxName;
            }

            public int getBoxSequence() {
                return boxSequence;
            }

            public int getBoxStatus() {
                return boxStatus;
            }

            public String getChestId() {
                return chestId;
            }

            public String getCreateBy() {
                return createBy;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getCreateName() {
                return createName;
            }

            public String getId() {
                return id;
            }

            public String getUpdateBy() {
                return updateBy;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public String getUpdateName() {
                return updateName;
            }
        }

    }


    /**
     * Time group declared on the outermost class, so it is created as request.new
     * OpenChestTimeGroupEntityEntity(). Its field set matches FortifyTimeGroupEntityEntity, but
     * each group class declares its own day type, so the day lists of the two are incompatible
     * types.
     */
    public class OpenChestTimeGroupEntityEntity {

        /**
         * groupType, groupSequence and groupUpload are ints defaulting to 0 with no range or
         * meaning enforced here.
         */
        private int groupType;
        private String updateDate;
        private int groupSequence;
        /**
         * Free text, stored and returned unchanged.
         */
        private String remark;
        private String updateName;
        private int groupUpload;
        private String createBy;
        private String groupName;
        private String updateBy;
        private String id;
        private String createName;
        private String createDate;
        /**
         * Element type is OpenChestTimeGroupEntityEntity.AccTimeDayEntityListEntity. Each day must
         * be made through a group instance, e.g. group.new AccTimeDayEntityListEntity(), and a day
         * made under FortifyTimeGroupEntityEntity does not fit here.
         */
        private List<AccTimeDayEntityListEntity> accTimeDayEntityList;

        public void setGroupType(int groupType) {
            this.groupType = groupType;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setGroupSequence(int groupSequence) {
            this.groupSequence = groupSequence;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setUpdateName(String updateName) {
            this.updateName = updateName;
        }

        public void setGroupUpload(int groupUpload) {
            this.groupUpload = groupUpload;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCreateName(String createName) {
            this.createName = createName;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        /**
         * Keeps the caller's list object itself. Passing null clears it, and later edits to the
         * list through the caller show up through getAccTimeDayEntityList.
         */
        public void setAccTimeDayEntityList(List<AccTimeDayEntityListEntity> accTimeDayEntityList) {
            this.accTimeDayEntityList = accTimeDayEntityList;
        }

        public int getGroupType() {
            return groupType;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public int getGroupSequence() {
            return groupSequence;
        }

        public String getRemark() {
            return remark;
        }

        public String getUpdateName() {
            return updateName;
        }

        public int getGroupUpload() {
            return groupUpload;
        }

        public String getCreateBy() {
            return createBy;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public String getId() {
            return id;
        }

        public String getCreateName() {
            return createName;
        }

        public String getCreateDate() {
            return createDate;
        }

        /**
         * Returns the stored list itself or null, so callers iterating it must check for null
         * first.
         */
        public List<AccTimeDayEntityListEntity> getAccTimeDayEntityList() {
            return accTimeDayEntityList;
        }

        /**
         * Day entry within an open-chest group. It holds a hidden reference to the group that
         * created it, but the shown code never reads that reference; groupId is a separate string,
         * not kept equal to that group's id.
         */
        public class AccTimeDayEntityListEntity {

            private String createBy;
            private String updateDate;
            private String dayName;
            private String updateBy;
            private String groupId;
            /**
             * Nothing sorts by this value. Days with daySort 3 and 1 stay in whatever order they
             * were put into the list, so callers wanting sorted days must sort them themselves.
             */
            private int daySort;
            private String id;
            private String updateName;
            private String createName;
            private String createDate;
            /**
             * Element type is nested in this day class, so each entry is made as day.new
             * AccTimeEntitiesEntity(). It is null until set.
             */
            private List<AccTimeEntitiesEntity> accTimeEntities;

            public void setCreateBy(String createBy) {
                this.createBy = createBy;
            }

            public void setUpdateDate(String updateDate) {
                this.updateDate = updateDate;
            }

            public void setDayName(String dayName) {
                this.dayName = dayName;
            }

            public void setUpdateBy(String updateBy) {
                this.updateBy = updateBy;
            }

            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }

            public void setDaySort(int daySort) {
                this.daySort = daySort;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setUpdateName(String updateName) {
                this.updateName = updateName;
            }

            public void setCreateName(String createName) {
                this.createName = createName;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            /**
             * Stores the given list reference without copying or ordering it.
             */
            public void setAccTimeEntities(List<AccTimeEntitiesEntity> accTimeEntities) {
                this.accTimeEntities = accTimeEntities;
            }

            public String getCreateBy() {
                return createBy;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public String getDayName() {
                return dayName;
            }

            public String getUpdateBy() {
                return updateBy;
            }

            public String getGroupId() {
                return groupId;
            }

            public int getDaySort() {
                return daySort;
            }

            public String getId() {
                return id;
            }

            public String getUpdateName() {
                return updateName;
            }

            public String getCreateName() {
                return createName;
            }

            public String getCreateDate() {
                return createDate;
            }

            public List<AccTimeEntitiesEntity> getAccTimeEntities() {
                return accTimeEntities;
            }

            /**
             * One time range within a day. All of its fields are Strings, and none is parsed.
             */
            public class AccTimeEntitiesEntity {

                private String createBy;
                private String updateDate;
                private String updateBy;
                /**
                 * Not kept in step with the enclosing day's id. It is whatever string was set.
                 */
                private String dayId;
                /**
                 * Not computed from startTime and endTime. All three are stored independently, so
                 * they can disagree.
                 */
                private String timeInterval;
                /**
                 * startTime and endTime are text only. Nothing checks their format or that the
                 * start comes before the end, so "18:00" and "09:00" are stored as given.
                 */
                private String startTime;
                private String endTime;
                private String id;
                private String updateName;
                private String createName;
                private String createDate;

                public void setCreateBy(String createBy) {
                    this.createBy = createBy;
                }

                public void setUpdateDate(String updateDate) {
                    this.updateDate = updateDate;
                }

                public void setUpdateBy(String updateBy) {
                    this.updateBy = updateBy;
                }

                public void setDayId(String dayId) {
                    this.dayId = dayId;
                }

                public void setTimeInterval(String timeInterval) {
                    this.timeInterval = timeInterval;
                }

                /**
                 * Stores the value unchanged; endTime and timeInterval are not touched.
                 */
                public void setStartTime(String startTime) {
                    this.startTime = startTime;
                }

                public void setEndTime(String endTime) {
                    this.endTime = endTime;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setUpdateName(String updateName) {
                    this.updateName = updateName;
                }

                public void setCreateName(String createName) {
                    this.createName = createName;
                }

                public void setCreateDate(String createDate) {
                    this.createDate = createDate;
                }

                public String getCreateBy() {
                    return createBy;
                }

                public String getUpdateDate() {
                    return updateDate;
                }

                public String getUpdateBy() {
                    return updateBy;
                }

                public String getDayId() {
                    return dayId;
                }

                public String getTimeInterval() {
                    return timeInterval;
                }

                public String getStartTime() {
                    return startTime;
                }

                public String getEndTime() {
                    return endTime;
                }

                public String getId() {
                    return id;
                }

                public String getUpdateName() {
                    return updateName;
                }

                public String getCreateName() {
                    return createName;
                }

                public String getCreateDate() {
                    return createDate;
                }
            }
        }
    }

    /**
     * Mapping between a user and a chest, declared on the outermost class and therefore created as
     * request.new MappedUserChestEntitiesEntity(). It links through the strings chestId, userId
     * and userEmpId and also holds a nested user object.
     */
    public class MappedUserChestEntitiesEntity {

        private String createBy;
        private String updateDate;
        /**
         * A separate string from wgxUserEntity.empId. Setting the nested user does not fill it,
         * and the two can differ.
         */
        private String userEmpId;
        /**
         * Its type is nested in this mapping class, so the user is made as mapping.new
         * WgxUserEntityEntity(). Any mapping instance works as the enclosing one.
         */
        private WgxUserEntityEntity wgxUserEntity;
        private String updateBy;
        /**
         * Plain string link. Nothing compares it with the id of the chest whose list holds this
         * mapping.
         */
        private String chestId;
        private String id;
        private String updateName;
        /**
         * Opaque String with no format applied here.
         */
        private String userBoxSign;
        /**
         * Independent of wgxUserEntity.id. Both are stored as given.
         */
        private String userId;
        private String createName;
        private String createDate;

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setUserEmpId(String userEmpId) {
            this.userEmpId = userEmpId;
        }

        /**
         * Stores the user object or null. userId and userEmpId are left as they were.
         */
        public void setWgxUserEntity(WgxUserEntityEntity wgxUserEntity) {
            this.wgxUserEntity = wgxUserEntity;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        public void setChestId(String chestId) {
            this.chestId = chestId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUpdateName(String updateName) {
            this.updateName = updateName;
        }

        public void setUserBoxSign(String userBoxSign) {
            this.userBoxSign = userBoxSign;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setCreateName(String createName) {
            this.createName = createName;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getCreateBy() {
            return createBy;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getUserEmpId() {
            return userEmpId;
        }

        /**
         * Returns the stored user or null. Callers must check for null before reading its fields.
         */
        public WgxUserEntityEntity getWgxUserEntity() {
            return wgxUserEntity;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public String getChestId() {
            return chestId;
        }

        public String getId() {
            return id;
        }

        public String getUpdateName() {
            return updateName;
        }

        public String getUserBoxSign() {
            return userBoxSign;
        }

        public String getUserId() {
            return userId;
        }

        public String getCreateName() {
            return createName;
        }

        public String getCreateDate() {
            return createDate;
        }

        /**
         * User record. Its mappedUserChestEntities list has the type that encloses this class, so
         * a mapping can hold a user whose list contains that same mapping. Code that walks this
         * tree recursively, such as a printer or serializer, keeps looping on such a cycle unless
         * it tracks the objects it has already visited.
         */
        public class WgxUserEntityEntity {

            private String createBy;
            /**
             * Not synced with the userEmpId of the mapping that holds this user, or with the empID
             * of the request.
             */
            private String empId;
            private String id;
            /**
             * A path kept as text. Nothing checks that a file exists at it.
             */
            private String imgHeadPath;
            private String phoneNum;
            /**
             * rankSign and ruleSign are Strings with no values enforced by this class.
             */
            private String rankSign;
            private String realName;
            private String roleId;
            /**
             * sexSign and userSequence are ints defaulting to 0. Any value is accepted.
             */
            private int sexSign;
            private String updateBy;
            private String createName;
            private String updateDate;
            private int userSequence;
            /**
             * Independent of the userName field on the request root.
             */
            private String userName;
            private String createDate;
            private String updateName;
            private String ruleSign;
            /**
             * Stored and returned exactly as given, as plain text.
             */
            private String userPwd;
            /**
             * Null until set. Its elements must be created from a request instance, because
             * MappedUserChestEntitiesEntity is a member of the outermost class.
             */
            private List<MappedUserChestEntitiesEntity> mappedUserChestEntities;
            /**
             * Faces are made through a user, e.g. user.new UserFaceEntityListEntity(); fingers are
             * made the same way with UserFingerEntityListEntity.
             */
            private List<UserFaceEntityListEntity> userFaceEntityList;
            private List<UserFingerEntityListEntity> userFingerEntityList;

            public void setCreateBy(String createBy) {
                this.createBy = createBy;
            }

            public void setEmpId(String empId) {
                this.empId = empId;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setImgHeadPath(String imgHeadPath) {
                this.imgHeadPath = imgHeadPath;
            }

            public void setPhoneNum(String phoneNum) {
                this.phoneNum = phoneNum;
            }

            public void setRankSign(String rankSign) {
                this.rankSign = rankSign;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public void setRoleId(String roleId) {
                this.roleId = roleId;
            }

            public void setSexSign(int sexSign) {
                this.sexSign = sexSign;
            }

            public void setUpdateBy(String updateBy) {
                this.updateBy = updateBy;
            }

            public void setCreateName(String createName) {
                this.createName = createName;
            }

            public void setUpdateDate(String updateDate) {
                this.updateDate = updateDate;
            }

            public void setUserSequence(int userSequence) {
                this.userSequence = userSequence;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setUpdateName(String updateName) {
                this.updateName = updateName;
            }

            public void setRuleSign(String ruleSign) {
                this.ruleSign = ruleSign;
            }

            public void setUserPwd(String userPwd) {
                this.userPwd = userPwd;
            }

            /**
             * Keeps the caller's list object itself. Adding the enclosing mapping to it forms the
             * cycle noted on this class.
             */
            public void setMappedUserChestEntities(List<MappedUserChestEntitiesEntity> mappedUserChestEntities) {
                this.mappedUserChestEntities = mappedUserChestEntities;
            }

            public void setUserFaceEntityList(List<UserFaceEntityListEntity> userFaceEntityList) {
                this.userFaceEntityList = userFaceEntityList;
            }

            public void setUserFingerEntityList(List<UserFingerEntityListEntity> userFingerEntityList) {
                this.userFingerEntityList = userFingerEntityList;
            }

            public String getCreateBy() {
                return createBy;
            }

            public String getEmpId() {
                return empId;
            }

            public String getId() {
                return id;
            }

            public String getImgHeadPath() {
                return imgHeadPath;
            }

            public String getPhoneNum() {
                return phoneNum;
            }

            public String getRankSign() {
                return rankSign;
            }

            public String getRealName() {
                return realName;
            }

            public String getRoleId() {
                return roleId;
            }

            public int getSexSign() {
                return sexSign;
            }

            public String getUpdateBy() {
                return updateBy;
            }

            public String getCreateName() {
                return createName;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public int getUserSequence() {
                return userSequence;
            }

            public String getUserName() {
                return userName;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getUpdateName() {
                return updateName;
            }

            public String getRuleSign() {
                return ruleSign;
            }

            public String getUserPwd() {
                return userPwd;
            }

            public List<MappedUserChestEntitiesEntity> getMappedUserChestEntities() {
                return mappedUserChestEntities;
            }

            /**
             * Returns the stored face list itself or null, without copying it.
             */
            public List<UserFaceEntityListEntity> getUserFaceEntityList() {
                return userFaceEntityList;
            }

            public List<UserFingerEntityListEntity> getUserFingerEntityList() {
                return userFingerEntityList;
            }

            /**
             * Face record for a user. Its userId and empId strings are stored separately from the
             * enclosing user's id and empId, and nothing aligns them.
             */
            public class UserFaceEntityListEntity {

                private String createBy;
                private String empId;
                private String updateDate;
                /**
                 * A path kept as text. Nothing loads or checks it.
                 */
                private String photoPath;
                private String faceId;
                /**
                 * featureKey and feature are opaque Strings. This class neither decodes nor
                 * transforms them, so whatever text was set is returned.
                 */
                private String featureKey;
                private String updateName;
                private String userId;
                private String feature;
                private String updateBy;
                private String id;
                private String createName;
                private String createDate;

                public void setCreateBy(String createBy) {
                    this.createBy = createBy;
                }

                public void setEmpId(String empId) {
                    this.empId = empId;
                }

                public void setUpdateDate(String updateDate) {
                    this.updateDate = updateDate;
                }

                public void setPhotoPath(String photoPath) {
                    this.photoPath = photoPath;
                }

                public void setFaceId(String faceId) {
                    this.faceId = faceId;
                }

                public void setFeatureKey(String featureKey) {
                    this.featureKey = featureKey;
                }

                public void setUpdateName(String updateName) {
                    this.updateName = updateName;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                /**
                 * Stores the string as is, with no length or content check.
                 */
                public void setFeature(String feature) {
                    this.feature = feature;
                }

                public void setUpdateBy(String updateBy) {
                    this.updateBy = updateBy;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setCreateName(String createName) {
                    this.createName = createName;
                }

                public void setCreateDate(String createDate) {
                    this.createDate = createDate;
                }

                public String getCreateBy() {
                    return createBy;
                }

                public String getEmpId() {
                    return empId;
                }

                public String getUpdateDate() {
                    return updateDate;
                }

                public String getPhotoPath() {
                    return photoPath;
                }

                public String getFaceId() {
                    return faceId;
                }

                public String getFeatureKey() {
                    return featureKey;
                }

                public String getUpdateName() {
                    return updateName;
                }

                public String getUserId() {
                    return userId;
                }

                public String getFeature() {
                    return feature;
                }

                public String getUpdateBy() {
                    return updateBy;
                }

                public String getId() {
                    return id;
                }

                public String getCreateName() {
                    return createName;
                }

                public String getCreateDate() {
                    return createDate;
                }
            }

            /**
             * Finger record for a user. Like the face record, its id strings are independent of
             * the enclosing user.
             */
            public class UserFingerEntityListEntity {

                private String createBy;
                private String empId;
                /**
                 * An opaque string with no format enforced here.
                 */
                private String fingerId;
                private String updateDate;
                private String updateBy;
                private String id;
                private String updateName;
                private String userId;
                private String createName;
                private String createDate;

                public void setCreateBy(String createBy) {
                    this.createBy = createBy;
                }

                public void setEmpId(String empId) {
                    this.empId = empId;
                }

                public void setFingerId(String fingerId) {
                    this.fingerId = fingerId;
                }

                public void setUpdateDate(String updateDate) {
                    this.updateDate = updateDate;
                }

                public void setUpdateBy(String updateBy) {
                    this.updateBy = updateBy;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setUpdateName(String updateName) {
                    this.updateName = updateName;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public void setCreateName(String createName) {
                    this.createName = createName;
                }

                public void setCreateDate(String createDate) {
                    this.createDate = createDate;
                }

                public String getCreateBy() {
                    return createBy;
                }

                public String getEmpId() {
                    return empId;
                }

                public String getFingerId() {
                    return fingerId;
                }

                public String getUpdateDate() {
                    return updateDate;
                }

                public String getUpdateBy() {
                    return updateBy;
                }

                public String getId() {
                    return id;
                }

                public String getUpdateName() {
                    return updateName;
                }

                public String getUserId() {
                    return userId;
                }

                public String getCreateName() {
                    return createName;
                }

                public String getCreateDate() {
                    return createDate;
                }
            }
        }
    }

    /**
     * Created as request.new FortifyTimeGroupEntityEntity(). It has the same thirteen fields as
     * OpenChestTimeGroupEntityEntity, but a distinct nested day type, so values must be copied one
     * field at a time to move a schedule from one group kind to the other.
     */
    public class FortifyTimeGroupEntityEntity {

        /**
         * groupType, groupSequence and groupUpload default to 0 when unset, and an explicit 0
         * looks the same as an unset value.
         */
        private int groupType;
        private String updateDate;
        private int groupSequence;
        private String remark;
        private String updateName;
        private int groupUpload;
        private String createBy;
        private String groupName;
        private String updateBy;
        private String id;
        private String createName;
        private String createDate;
        /**
         * Element type is FortifyTimeGroupEntityEntity.AccTimeDayEntityListEntity. Days are made
         * as group.new AccTimeDayEntityListEntity() on a fortify group.
         */
        private List<AccTimeDayEntityListEntity> accTimeDayEntityList;

        public void setGroupType(int groupType) {
            this.groupType = groupType;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setGroupSequence(int groupSequence) {
            this.groupSequence = groupSequence;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setUpdateName(String updateName) {
            this.updateName = updateName;
        }

        public void setGroupUpload(int groupUpload) {
            this.groupUpload = groupUpload;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCreateName(String createName) {
            this.createName = createName;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        /**
         * Stores the list reference as given. The list is not copied, sorted or checked.
         */
        public void setAccTimeDayEntityList(List<AccTimeDayEntityListEntity> accTimeDayEntityList) {
            this.accTimeDayEntityList = accTimeDayEntityList;
        }

        public int getGroupType() {
            return groupType;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public int getGroupSequence() {
            return groupSequence;
        }

        public String getRemark() {
            return remark;
        }

        public String getUpdateName() {
            return updateName;
        }

        public int getGroupUpload() {
            return groupUpload;
        }

        public String getCreateBy() {
            return createBy;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public String getId() {
            return id;
        }

        public String getCreateName() {
            return createName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public List<AccTimeDayEntityListEntity> getAccTimeDayEntityList() {
            return accTimeDayEntityList;
        }

        /**
         * Day entry within a fortify group. groupId is a free string, not tied to the enclosing
         * group's id.
         */
        public class AccTimeDayEntityListEntity {

            private String createBy;
            private String updateDate;
            private String dayName;
            private String updateBy;
            private String groupId;
            /**
             * Not used to order the list. Elements keep their insertion order regardless of this
             * value.
             */
            private int daySort;
            private String id;
            private String updateName;
            private String createName;
            private String createDate;
            /**
             * Entries are made as day.new AccTimeEntitiesEntity() on a fortify day, and are not
             * interchangeable with the open-chest entry type.
             */
            private List<AccTimeEntitiesEntity> accTimeEntities;

            public void setCreateBy(String createBy) {
                this.createBy = createBy;
            }

            public void setUpdateDate(String updateDate) {
                this.updateDate = updateDate;
            }

            public void setDayName(String dayName) {
                this.dayName = dayName;
            }

            public void setUpdateBy(String updateBy) {
                this.updateBy = updateBy;
            }

            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }

            public void setDaySort(int daySort) {
                this.daySort = daySort;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setUpdateName(String updateName) {
                this.updateName = updateName;
            }

            public void setCreateName(String createName) {
                this.createName = createName;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setAccTimeEntities(List<AccTimeEntitiesEntity> accTimeEntities) {
                this.accTimeEntities = accTimeEntities;
            }

            public String getCreateBy() {
                return createBy;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public String getDayName() {
                return dayName;
            }

            public String getUpdateBy() {
                return updateBy;
            }

            public String getGroupId() {
                return groupId;
            }

            public int getDaySort() {
                return daySort;
            }

            public String getId() {
                return id;
            }

            public String getUpdateName() {
                return updateName;
            }

            public String getCreateName() {
                return createName;
            }

            public String getCreateDate() {
                return createDate;
            }

            public List<AccTimeEntitiesEntity> getAccTimeEntities() {
                return accTimeEntities;
            }

            /**
             * Time range for a fortify day. All of its fields are unparsed Strings.
             */
            public class AccTimeEntitiesEntity {

                private String createBy;
                private String updateDate;
                private String updateBy;
                private String dayId;
                /**
                 * Stored separately from startTime and endTime and never derived from them.
                 */
                private String timeInterval;
                /**
                 * No ordering or format check. An end earlier than the start is stored as given.
                 */
                private String startTime;
                private String endTime;
                private String id;
                private String updateName;
                private String createName;
                private String createDate;

                public void setCreateBy(String createBy) {
                    this.createBy = createBy;
                }

                public void setUpdateDate(String updateDate) {
                    this.updateDate = updateDate;
                }

                public void setUpdateBy(String updateBy) {
                    this.updateBy = updateBy;
                }

                public void setDayId(String dayId) {
                    this.dayId = dayId;
                }

                public void setTimeInterval(String timeInterval) {
                    this.timeInterval = timeInterval;
                }

                public void setStartTime(String startTime) {
                    this.startTime = startTime;
                }

                public void setEndTime(String endTime) {
                    this.endTime = endTime;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setUpdateName(String updateName) {
                    this.updateName = updateName;
                }

                public void setCreateName(String createName) {
                    this.createName = createName;
                }

                public void setCreateDate(String createDate) {
                    this.createDate = createDate;
                }

                public String getCreateBy() {
                    return createBy;
                }

                public String getUpdateDate() {
                    return updateDate;
                }

                public String getUpdateBy() {
                    return updateBy;
                }

                public String getDayId() {
                    return dayId;
                }

                public String getTimeInterval() {
                    return timeInterval;
                }

                public String getStartTime() {
                    return startTime;
                }

                public String getEndTime() {
                    return endTime;
                }

                public String getId() {
                    return id;
                }

                public String getUpdateName() {
                    return updateName;
                }

                public String getCreateName() {
                    return createName;
                }

                public String getCreateDate() {
                    return createDate;
                }
            }
        }
    }

    public class DeviceMonitorEntityListEntity {
    }

    /**
     * Box entry for a chest's list. It is declared on the outermost class, so it is made as
     * request.new DeviceStrongboxEntityListEntity(). Its thirteen fields match
     * WgxDeviceStrongboxEntityEntity in name and type, but in a different declaration order.
     */
    public class DeviceStrongboxEntityListEntity {

        private String boxLabel;
        private String updateDate;
        private String updateName;
        /**
         * boxStatus, boxSequence and boxIsActivate are ints that read 0 until set. Nothing orders
         * the list by boxSequence.
         */
        private int boxStatus;
        private int boxSequence;
        private int boxIsActivate;
        private String createBy;
        private String updateBy;
        private String boxName;
        /**
         * Its enclosing instance is a request, not a chest, so this string is the only link back
         * to a chest. Nothing checks it against the id of the chest whose list holds the entry.
         */
        private String chestId;
        private String id;
        private String createName;
        private String createDate;

        public void setBoxLabel(String boxLabel) {
            this.boxLabel = boxLabel;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public void setUpdateName(String updateName) {
            this.updateName = updateName;
        }

        public void setBoxStatus(int boxStatus) {
            this.boxStatus = boxStatus;
        }

        public void setBoxSequence(int boxSequence) {
            this.boxSequence = boxSequence;
        }

        public void setBoxIsActivate(int boxIsActivate) {
            this.boxIsActivate = boxIsActivate;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        public void setBoxName(String boxName) {
            this.boxName = boxName;
        }

        public void setChestId(String chestId) {
            this.chestId = chestId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCreateName(String createName) {
            this.createName = createName;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getBoxLabel() {
            return boxLabel;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getUpdateName() {
            return updateName;
        }

        public int getBoxStatus() {
            return boxStatus;
        }

        public int getBoxSequence() {
            return boxSequence;
        }

        public int getBoxIsActivate() {
            return boxIsActivate;
        }

        public String getCreateBy() {
            return createBy;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public String getBoxName() {
            return boxName;
        }

        /**
         * Returns the stored string as set, or null if it was never set.
         */
        public String getChestId() {
            return chestId;
        }

        public String getId() {
            return id;
        }

        public String getCreateName() {
            return createName;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
