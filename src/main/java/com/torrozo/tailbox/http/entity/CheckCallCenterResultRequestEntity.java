/*
 * Holds the data of a call-center result check as a tree of mutable holder objects. The root
 * record has flat device values and a list of monitors. Each monitor links one chest and one
 * strongbox. A chest holds its boxes, its user mappings (with the users and their face and finger
 * lists), and two schedule groups that break down into days and then time ranges. Every nested
 * type is a non-static inner class, so an instance can only be made through an instance of its
 * enclosing type. No method does more than store or return one field. Strings come back exactly as
 * set, ints start at 0, and object and list fields stay null until set.
 */
package com.torrozo.tailbox.http.entity;

import java.util.List;

/**
 * Root of the tree. All its fields are set and read one at a time through plain accessors, with
 * nothing checked or converted on the way in or out, so a half-filled instance is valid as far as
 * this class is concerned.
 */
public class CheckCallCenterResultRequestEntity {

    /**
     * Kept as text. Nothing in this class parses or validates it, so any string is stored and
     * returned unchanged, including an empty one or null.
     */
    private String dateTime;
    private String devId;
    private String devName;
    private String empID;
    private String ip;
    /**
     * A String rather than a number, so whatever form the caller sets comes back unchanged, with
     * no rounding or conversion.
     */
    private String temp;
    /**
     * Primitive, so a port that was never set reads as 0, not null, and callers cannot tell an
     * unset port from one explicitly set to 0.
     */
    private int port;
    private String title;
    private String userName;
    /**
     * The element type is the inner class declared below, so each element must be built through
     * this root (for example request.new MonitorEntitiesEntity()). The list stays null until
     * setMonitorEntities is called.
     */
    private List<MonitorEntitiesEntity> monitorEntities;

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
     * Stores the caller's list reference as is, with no copy. Later changes to that list show
     * through getMonitorEntities, and passing null makes the getter return null again, so readers
     * must check before iterating.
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
     * Returns the stored list itself, so adding or removing elements through the result changes
     * this object's contents directly.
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

    public class MappedUserChestEntitiesEntity {

    }

    /**
     * One monitor entry. As an inner class of the root, it is created with an expression such as
     * request.new MonitorEntitiesEntity(). Creating it does not add it to the root's
     * monitorEntities list; that takes a separate step by the caller.
     */
    public class MonitorEntitiesEntity {

        private String cameraBrand;
        private String cameraName;
        private String createBy;
        private String createDate;
        private String createName;
        /**
         * deviceBoxId and deviceChestId are plain strings beside the linked
         * wgxDeviceStrongboxEntity and wgxDeviceChestEntity objects. No code here keeps them in
         * step with those objects' id fields, so setting one side leaves the other as it was.
         */
        private String deviceBoxId;
        private String deviceChestId;
        private String id;
        private String ip;
        /**
         * Primitive int, so an unset value reads as 0.
         */
        private int monitorEnvType;
        private String monitorName;
        /**
         * Stored and returned exactly as given; this class applies no encoding to it.
         */
        private String monitorPwd;
        private String monitorUserName;
        /**
         * Separate from the root's port field. Each monitor has its own value, and both default to
         * 0 when not set.
         */
        private int port;
        private String status;
        /**
         * Primitive int, so it reads as 0 until set.
         */
        private int tunnel;
        private String updateBy;
        private String updateDate;
        private String updateName;
        /**
         * A single linked chest, not a list. Its type is a member of this class, so it is created
         * as monitor.new WgxDeviceChestEntityEntity(). A chest built under one monitor can still
         * be assigned to another monitor, because the setter only stores the reference.
         */
        private WgxDeviceChestEntityEntity wgxDeviceChestEntity;
        /**
         * A single linked box. Its type is declared in this class, separately from the chest's own
         * box list type, so it is created with monitor.new WgxDeviceStrongboxEntityEntity().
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
         * Stores the reference as given, so the same box object can be shared between monitors.
         * Passing null removes the link.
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
         * Stores the reference without copying. A chest object set on two monitors is one object,
         * so a change made through either monitor is seen by both.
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
         * Chest record reached from a monitor. Besides its own scalar settings, it carries three
         * lists and two schedule groups. Each schedule group is paired with a separate id string,
         * and the nested types it uses are declared inside it, so building them takes chest.new …
         * expressions.
         */
        public class WgxDeviceChestEntityEntity {

            private String alarmPwd;
            private String alarmScheme;
            /**
             * A stored count with no link to deviceStrongboxEntityList. Setting the list does not
             * update it and setting it does not resize the list, so the two can disagree unless
             * the caller sets both.
             */
            private int boxNum;
            private String chestGateway;
            /**
             * chestIp, chestGateway and chestSubmask are plain strings. No address format is
             * checked or parsed anywhere in this class.
             */
            private String chestIp;
            private String chestName;
            /**
             * Primitive int, 0 until set. The class gives no meaning to particular values; it only
             * stores them.
             */
            private int chestStatus;
            private String chestSubmask;
            /**
             * confirmByPerson, enableOpenCode, openDoorPersonNum and updateSign are primitive
             * ints. Like every int in this tree they read as 0 when absent, so a caller cannot
             * tell an unset value from an explicit zero.
             */
            private int confirmByPerson;
            private String createBy;
            private String createDate;
            private String createName;
            private int enableOpenCode;
            private String id;
            private int openDoorPersonNum;
            private String updateBy;
            private String updateDate;
            private String updateName;
            private int updateSign;
            private String chestAuthorityId;
            /**
             * Elements are the box type declared inside this class. They differ from
             * WgxDeviceStrongboxEntityEntity even though the fields match, so a list of one kind
             * cannot be passed where the other is expected.
             */
            private List<DeviceStrongboxEntityListEntity> deviceStrongboxEntityList;
            /**
             * This simple name resolves to the member type declared inside this class, further
             * down, which shadows the same-named type of the outermost class. The elements
             * therefore have the chest, user and mapping fields.
             */
            private List<MappedUserChestEntitiesEntity> mappedUserChestEntities;
            private List<DeviceMonitorEntityListEntity> deviceMonitorEntityList;
            /**
             * Kept separately from fortifyTimeGroupEntity. Setting the group object does not
             * update this id, and changing the id does not load or clear the group.
             */
            private String fortifyTimeId;
            private FortifyTimeGroupEntityEntity fortifyTimeGroupEntity;
            /**
             * Paired with openChestTimeGroupEntity the same way fortifyTimeId is paired with its
             * group: the two fields are independent, and only the caller keeps them consistent.
             */
            private String openChestTimeId;
            private OpenChestTimeGroupEntityEntity openChestTimeGroupEntity;
            private String reserved;

            public void setAlarmPwd(String alarmPwd) {
                this.alarmPwd = alarmPwd;
            }

            public void setAlarmScheme(String alarmScheme) {
                this.alarmScheme = alarmScheme;
            }

            public void setBoxNum(int boxNum) {
                this.boxNum = boxNum;
            }

            public void setChestGateway(String chestGateway) {
                this.chestGateway = chestGateway;
            }

            public void setChestIp(String chestIp) {
                this.chestIp = chestIp;
            }

            public void setChestName(String chestName) {
                this.chestName = chestName;
            }

            public void setChestStatus(int chestStatus) {
                this.chestStatus = chestStatus;
            }

            public void setChestSubmask(String chestSubmask) {
                this.chestSubmask = chestSubmask;
            }

            public void setConfirmByPerson(int confirmByPerson) {
                this.confirmByPerson = confirmByPerson;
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

            public void setEnableOpenCode(int enableOpenCode) {
                this.enableOpenCode = enableOpenCode;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setOpenDoorPersonNum(int openDoorPersonNum) {
                this.openDoorPersonNum = openDoorPersonNum;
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

            public void setUpdateSign(int updateSign) {
                this.updateSign = updateSign;
            }

            public String getAlarmPwd() {
                return alarmPwd;
            }

            public String getAlarmScheme() {
                return alarmScheme;
            }

            public int getBoxNum() {
                return boxNum;
            }

            public String getChestGateway() {
                return chestGateway;
            }

            public String getChestIp() {
                return chestIp;
            }

            public String getChestName() {
                return chestName;
            }

            public int getChestStatus() {
                return chestStatus;
            }

            public String getChestSubmask() {
                return chestSubmask;
            }

            public int getConfirmByPerson() {
                return confirmByPerson;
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

            public int getEnableOpenCode() {
                return enableOpenCode;
            }

            public String getId() {
                return id;
            }

            public int getOpenDoorPersonNum() {
                return openDoorPersonNum;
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

            public int getUpdateSign() {
                return updateSign;
            }

            public String getChestAuthorityId() {
                return chestAuthorityId;
            }

            public void setChestAuthorityId(String chestAuthorityId) {
                this.chestAuthorityId = chestAuthorityId;
            }

            /**
             * Returns the live list, not a copy. Mutations through the result change this chest's
             * contents.
             */
            public List<DeviceStrongboxEntityListEntity> getDeviceStrongboxEntityList() {
                return deviceStrongboxEntityList;
            }

            /**
             * Stores the reference as passed. boxNum is left unchanged, so it must be set on its
             * own if it has to match the list size.
             */
            public void setDeviceStrongboxEntityList(List<DeviceStrongboxEntityListEntity> deviceStrongboxEntityList) {
                this.deviceStrongboxEntityList = deviceStrongboxEntityList;
            }

            public List<MappedUserChestEntitiesEntity> getMappedUserChestEntities() {
                return mappedUserChestEntities;
            }

            /**
             * The parameter type is the mapping class nested in this chest. A list of the
             * outermost class's same-named type will not compile here.
             */
            public void setMappedUserChestEntities(List<MappedUserChestEntitiesEntity> mappedUserChestEntities) {
                this.mappedUserChestEntities = mappedUserChestEntities;
            }

            public List<DeviceMonitorEntityListEntity> getDeviceMonitorEntityList() {
                return deviceMonitorEntityList;
            }

            public void setDeviceMonitorEntityList(List<DeviceMonitorEntityListEntity> deviceMonitorEntityList) {
                this.deviceMonitorEntityList = deviceMonitorEntityList;
            }

            public String getFortifyTimeId() {
                return fortifyTimeId;
            }

            public void setFortifyTimeId(String fortifyTimeId) {
                this.fortifyTimeId = fortifyTimeId;
            }

            public FortifyTimeGroupEntityEntity getFortifyTimeGroupEntity() {
                return fortifyTimeGroupEntity;
            }

            /**
             * Only the reference is stored. fortifyTimeId stays whatever it was before this call.
             */
            public void setFortifyTimeGroupEntity(FortifyTimeGroupEntityEntity fortifyTimeGroupEntity) {
                this.fortifyTimeGroupEntity = fortifyTimeGroupEntity;
            }

            public String getOpenChestTimeId() {
                return openChestTimeId;
            }

            public void setOpenChestTimeId(String openChestTimeId) {
                this.openChestTimeId = openChestTimeId;
            }

            public OpenChestTimeGroupEntityEntity getOpenChestTimeGroupEntity() {
                return openChestTimeGroupEntity;
            }

            /**
             * Takes the open-chest group type. The fortify group has the same shape but is a
             * different class and cannot be passed here.
             */
            public void setOpenChestTimeGroupEntity(OpenChestTimeGroupEntityEntity openChestTimeGroupEntity) {
                this.openChestTimeGroupEntity = openChestTimeGroupEntity;
            }

            public String getReserved() {
                return reserved;
            }

            public void setReserved(String reserved) {
                this.reserved = reserved;
            }

            /**
             * List element for a chest's boxes, created as chest.new
             * DeviceStrongboxEntityListEntity(). It has the same fields as the monitor-level
             * WgxDeviceStrongboxEntityEntity, but there is no conversion between the two types, so
             * moving a box from one place to the other means copying each field.
             */
            public class DeviceStrongboxEntityListEntity {

                /**
                 * boxIsActivate, boxSequence and boxStatus are primitive ints. They read as 0 when
                 * not set, and nothing here orders the list by boxSequence.
                 */
                private int boxIsActivate;
                private String boxLabel;
                private String boxName;
                private int boxSequence;
                private int boxStatus;
                /**
                 * A plain id string. It is not filled from the enclosing chest instance this
                 * object was created through, so it can differ from that chest's id.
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

            /**
             * Links a user to a chest. It is created as chest.new MappedUserChestEntitiesEntity().
             * It carries id strings (chestId, userId, userEmpId) and the full user object side by
             * side, and no code here keeps the strings consistent with the object.
             */
            public class MappedUserChestEntitiesEntity {

                private String chestId;
                private String createBy;
                private String createDate;
                private String createName;
                private String id;
                private String updateBy;
                private String updateDate;
                private String updateName;
                /**
                 * Text, unparsed. Stored and returned as set.
                 */
                private String userBoxSign;
                /**
                 * userEmpId has accessors, but they are declared after the other getters. Like
                 * userId, it is separate from the linked user's empId and is not copied from it.
                 */
                private String userEmpId;
                private String userId;
                /**
                 * Its type is a member of this mapping class, so the user is created as
                 * mapping.new WgxUserEntityEntity(). That ties each user instance to the mapping
                 * it was built through, even though the setter accepts any instance of the type.
                 */
                private WgxUserEntityEntity wgxUserEntity;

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

                public void setUserBoxSign(String userBoxSign) {
                    this.userBoxSign = userBoxSign;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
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

                public String getUserBoxSign() {
                    return userBoxSign;
                }

                public String getUserId() {
                    return userId;
                }

                public String getUserEmpId() {
                    return userEmpId;
                }

                public void setUserEmpId(String userEmpId) {
                    this.userEmpId = userEmpId;
                }

                public WgxUserEntityEntity getWgxUserEntity() {
                    return wgxUserEntity;
                }

                /**
                 * Stores the reference only. The userId and userEmpId strings on this mapping are
                 * not changed by this call.
                 */
                public void setWgxUserEntity(WgxUserEntityEntity wgxUserEntity) {
                    this.wgxUserEntity = wgxUserEntity;
                }

                /**
                 * A user record nested in a mapping. Besides profile strings, it holds face and
                 * finger lists and its own list of mappings. That last list lets the tree loop
                 * back on itself.
                 */
                public class WgxUserEntityEntity {

                    private String createBy;
                    private String createDate;
                    private String createName;
                    private String empId;
                    private String id;
                    private String rankSign;
                    private String realName;
                    private String roleId;
                    private String ruleSign;
                    private String updateBy;
                    private String updateDate;
                    private String updateName;
                    private String userName;

                    public void setEmpId(String empId) {
                        this.empId = empId;
                    }

                    /**
                     * Assigns imgHeadPath, which is declared lower in the class body. Java fields
                     * are in scope across the whole class, so the placement of this setter before
                     * the declaration makes no difference.
                     */
                    public void setImgHeadPath(String imgHeadPath) {
                        this.imgHeadPath = imgHeadPath;
                    }

                    /**
                     * Stored as plain text and returned unchanged by getUserPwd; this class
                     * performs no hashing or encoding.
                     */
                    private String userPwd;
                    /**
                     * Primitive int, 0 until set. No list in this tree is ordered by it.
                     */
                    private int userSequence;
                    private String imgHeadPath;
                    /**
                     * userFaceEntityList and userFingerEntityList are null until set, and their
                     * setters keep the caller's list reference rather than a copy.
                     */
                    private List<UserFaceEntityListEntity> userFaceEntityList;
                    private List<UserFingerEntityListEntity> userFingerEntityList;
                    /**
                     * Holds elements of the enclosing mapping type, so a user can point back to
                     * the mapping that contains it. Nothing here prevents that loop, and code that
                     * walks the tree recursively would not terminate on a cycle unless it tracks
                     * objects it has already visited.
                     */
                    private List<MappedUserChestEntitiesEntity> mappedUserChestEntities;
                    private String phoneNum;
                    /**
                     * Primitive int, read as 0 when not set; the class attaches no meaning to its
                     * values.
                     */
                    private int sexSign;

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

                    public void setRankSign(String rankSign) {
                        this.rankSign = rankSign;
                    }

                    public void setRealName(String realName) {
                        this.realName = realName;
                    }

                    public void setRoleId(String roleId) {
                        this.roleId = roleId;
                    }

                    public void setRuleSign(String ruleSign) {
                        this.ruleSign = ruleSign;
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

                    public void setUserName(String userName) {
                        this.userName = userName;
                    }

                    public void setUserPwd(String userPwd) {
                        this.userPwd = userPwd;
                    }

                    public void setUserSequence(int userSequence) {
                        this.userSequence = userSequence;
                    }

                    public void setPhoneNum(String phoneNum) {
                        this.phoneNum = phoneNum;
                    }

                    public void setSexSign(int sexSign) {
                        this.sexSign = sexSign;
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

                    public String getRankSign() {
                        return rankSign;
                    }

                    public String getRealName() {
                        return realName;
                    }

                    public String getImgHeadPath() {
                        return imgHeadPath;
                    }
                    public String getRoleId() {
                        return roleId;
                    }

                    public String getRuleSign() {
                        return ruleSign;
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

                    public String getUserName() {
                        return userName;
                    }

                    public String getUserPwd() {
                        return userPwd;
                    }

                    public int getUserSequence() {
                        return userSequence;
                    }

                    public String getEmpId() {
                        return empId;
                    }

                    public String getPhoneNum() {
                        return phoneNum;
                    }

                    public int getSexSign() {
                        return sexSign;
                    }

                    public List<UserFaceEntityListEntity> getUserFaceEntityList() {
                        return userFaceEntityList;
                    }

                    public void setUserFaceEntityList(List<UserFaceEntityListEntity> userFaceEntityList) {
                        this.userFaceEntityList = userFaceEntityList;
                    }

                    public List<MappedUserChestEntitiesEntity> getMappedUserChestEntities() {
                        return mappedUserChestEntities;
                    }

                    /**
                     * The element type resolves to the mapping class that encloses this user
                     * class.
                     */
                    public void setMappedUserChestEntities(List<MappedUserChestEntitiesEntity> mappedUserChestEntities) {
                        this.mappedUserChestEntities = mappedUserChestEntities;
                    }
                    public List<UserFingerEntityListEntity> getUserFingerEntityList() {
                        return userFingerEntityList;
                    }

                    public void setUserFingerEntityList(List<UserFingerEntityListEntity> userFingerEntityList) {
                        this.userFingerEntityList = userFingerEntityList;
                    }
                    /**
                     * Fingerprint record, created as user.new UserFingerEntityListEntity(). empId
                     * and userId are plain strings set by the caller; they are not copied from the
                     * enclosing user object.
                     */
                    public class UserFingerEntityListEntity {

                        private String createBy;
                        private String createDate;
                        private String empId;
                        private String createName;
                        /**
                         * An opaque string, stored and returned as given with no format check.
                         */
                        private String fingerId;
                        private String id;
                        private String updateBy;
                        private String updateDate;
                        private String updateName;
                        private String userId;

                        public void setEmpId(String empId) {
                            this.empId = empId;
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

                        public void setFingerId(String fingerId) {
                            this.fingerId = fingerId;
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

                        public void setUserId(String userId) {
                            this.userId = userId;
                        }

                        public String getEmpId() {
                            return empId;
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

                        public String getFingerId() {
                            return fingerId;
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

                        public String getUserId() {
                            return userId;
                        }
                    }

                    /**
                     * Face record, created as user.new UserFaceEntityListEntity(). Every field is
                     * a String, so feature data and paths are carried as text exactly as set, with
                     * no decoding or validation.
                     */
                    public class UserFaceEntityListEntity {

                        private String createBy;
                        private String createDate;
                        private String empId;
                        private String createName;
                        private String faceId;
                        /**
                         * feature and featureKey are independent strings; nothing here checks that
                         * one matches the other.
                         */
                        private String feature;
                        private String featureKey;
                        private String id;
                        /**
                         * Stored as text only. No file is opened or checked through it here.
                         */
                        private String photoPath;
                        private String updateBy;
                        private String updateDate;
                        private String updateName;
                        private String userId;

                        public void setEmpId(String empId) {
                            this.empId = empId;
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

                        public void setFaceId(String faceId) {
                            this.faceId = faceId;
                        }

                        public void setFeature(String feature) {
                            this.feature = feature;
                        }

                        public void setFeatureKey(String featureKey) {
                            this.featureKey = featureKey;
                        }

                        public void setId(String id) {
                            this.id = id;
                        }

                        public void setPhotoPath(String photoPath) {
                            this.photoPath = photoPath;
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

                        public void setUserId(String userId) {
                            this.userId = userId;
                        }

                        public String getEmpId() {
                            return empId;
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

                        public String getFaceId() {
                            return faceId;
                        }

                        public String getFeature() {
                            return feature;
                        }

                        public String getFeatureKey() {
                            return featureKey;
                        }

                        public String getId() {
                            return id;
                        }

                        public String getPhotoPath() {
                            return photoPath;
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

                        public String getUserId() {
                            return userId;
                        }

                    }
                }
            }

            public class DeviceMonitorEntityListEntity {

            }

            /**
             * Schedule made of a group, then days, then time ranges. Its day and range types are
             * members of this class, so they are distinct from the same-named types under
             * OpenChestTimeGroupEntityEntity, and a list built for one group will not compile in
             * the other's setter.
             */
            public class FortifyTimeGroupEntityEntity {

                /**
                 * groupType, groupSequence and groupUpload are primitive ints that read as 0 until
                 * set.
                 */
                private int groupType;
                private String createBy;
                private String createDate;
                private String createName;
                private String groupName;
                private int groupSequence;
                private int groupUpload;
                private String id;
                private String remark;
                private String updateBy;
                private String updateDate;
                private String updateName;
                /**
                 * Null until setAccTimeDayEntityList is called. The setter stores the reference
                 * itself, so the caller's later edits to that list show here.
                 */
                private List<AccTimeDayEntityListEntity> accTimeDayEntityList;

                public void setGroupType(int groupType) {
                    this.groupType = groupType;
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

                public void setGroupName(String groupName) {
                    this.groupName = groupName;
                }

                public void setGroupSequence(int groupSequence) {
                    this.groupSequence = groupSequence;
                }

                public void setGroupUpload(int groupUpload) {
                    this.groupUpload = groupUpload;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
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

                public int getGroupType() {
                    return groupType;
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

                public String getGroupName() {
                    return groupName;
                }

                public int getGroupSequence() {
                    return groupSequence;
                }

                public int getGroupUpload() {
                    return groupUpload;
                }

                public String getId() {
                    return id;
                }

                public String getRemark() {
                    return remark;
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

                public List<AccTimeDayEntityListEntity> getAccTimeDayEntityList() {
                    return accTimeDayEntityList;
                }

                public void setAccTimeDayEntityList(List<AccTimeDayEntityListEntity> accTimeDayEntityList) {
                    this.accTimeDayEntityList = accTimeDayEntityList;
                }

                /**
                 * One day in the fortify schedule, created as group.new
                 * AccTimeDayEntityListEntity(), where group is the enclosing fortify group.
                 */
                public class AccTimeDayEntityListEntity {

                    private String createBy;
                    private String createDate;
                    private String createName;
                    private String dayName;
                    /**
                     * Carried as data only. Nothing here sorts accTimeDayEntityList by it, so list
                     * order is whatever order the caller built. For example, days added with sort
                     * values 3, 1, 2 stay in that order.
                     */
                    private int daySort;
                    /**
                     * A plain id string, not filled from the enclosing group instance, so it can
                     * disagree with that group's id.
                     */
                    private String groupId;
                    private String id;
                    private String updateBy;
                    private String updateDate;
                    private String updateName;
                    /**
                     * Time ranges for this day, built as day.new AccTimeEntitiesEntity(). Null
                     * until set.
                     */
                    private List<AccTimeEntitiesEntity> accTimeEntities;

                    public void setCreateBy(String createBy) {
                        this.createBy = createBy;
                    }

                    public void setCreateDate(String createDate) {
                        this.createDate = createDate;
                    }

                    public void setCreateName(String createName) {
                        this.createName = createName;
                    }

                    public void setDayName(String dayName) {
                        this.dayName = dayName;
                    }

                    public void setDaySort(int daySort) {
                        this.daySort = daySort;
                    }

                    public void setGroupId(String groupId) {
                        this.groupId = groupId;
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



                    public String getCreateBy() {
                        return createBy;
                    }

                    public String getCreateDate() {
                        return createDate;
                    }


                    public String getDayName() {
                        return dayName;
                    }

                    public int getDaySort() {
                        return daySort;
                    }

                    public String getGroupId() {
                        return groupId;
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

                    public String getCreateName() {
                        return createName;
                    }


                    public List<AccTimeEntitiesEntity> getAccTimeEntities() {
                        return accTimeEntities;
                    }

                    public void setAccTimeEntities(List<AccTimeEntitiesEntity> accTimeEntities) {
                        this.accTimeEntities = accTimeEntities;
                    }

                    /**
                     * A single time range in a fortify day. All of its fields are strings, so
                     * times are never parsed here.
                     */
                    public class AccTimeEntitiesEntity {

                        private String createBy;
                        private String createDate;
                        private String createName;
                        private String dayId;
                        /**
                         * startTime and endTime are unparsed text. Nothing checks that the start
                         * comes before the end, or that timeInterval agrees with them. A range
                         * with start "18:00" and end "08:00" is stored exactly as given.
                         */
                        private String endTime;
                        private String id;
                        private String startTime;
                        /**
                         * Kept as its own string, not derived from startTime and endTime. Changing
                         * either time leaves it unchanged.
                         */
                        private String timeInterval;
                        private String updateBy;
                        private String updateDate;
                        private String updateName;

                        public void setCreateBy(String createBy) {
                            this.createBy = createBy;
                        }

                        public void setCreateDate(String createDate) {
                            this.createDate = createDate;
                        }

                        public void setCreateName(String createName) {
                            this.createName = createName;
                        }

                        public void setDayId(String dayId) {
                            this.dayId = dayId;
                        }

                        public void setEndTime(String endTime) {
                            this.endTime = endTime;
                        }

                        public void setId(String id) {
                            this.id = id;
                        }

                        public void setStartTime(String startTime) {
                            this.startTime = startTime;
                        }

                        public void setTimeInterval(String timeInterval) {
                            this.timeInterval = timeInterval;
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

                        public String getCreateBy() {
                            return createBy;
                        }

                        public String getCreateDate() {
                            return createDate;
                        }


                        public String getDayId() {
                            return dayId;
                        }

                        public String getEndTime() {
                            return endTime;
                        }

                        public String getId() {
                            return id;
                        }

                        public String getStartTime() {
                            return startTime;
                        }

                        public String getTimeInterval() {
                            return timeInterval;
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

                        public String getCreateName() {
                            return createName;
                        }

                    }
                }
            }
            /**
             * Same group-day-range shape as the fortify group, with its own nested day and range
             * types. Values set on one group type cannot be reused in the other without copying
             * field by field.
             */
            public class OpenChestTimeGroupEntityEntity {

                /**
                 * Primitive ints here, like the fortify group's, read as 0 when not set.
                 */
                private int groupType;
                private String createBy;
                private String createDate;
                private String createName;
                private String groupName;
                private int groupSequence;
                private int groupUpload;
                private String id;
                private String remark;
                private String updateBy;
                private String updateDate;
                private String updateName;
                /**
                 * Element type is the day class declared inside this group. It is a different
                 * class from the fortify group's day, despite the identical name and fields.
                 */
                private List<AccTimeDayEntityListEntity> accTimeDayEntityList;

                public void setGroupType(int groupType) {
                    this.groupType = groupType;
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

                public void setGroupName(String groupName) {
                    this.groupName = groupName;
                }

                public void setGroupSequence(int groupSequence) {
                    this.groupSequence = groupSequence;
                }

                public void setGroupUpload(int groupUpload) {
                    this.groupUpload = groupUpload;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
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

                public int getGroupType() {
                    return groupType;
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

                public String getGroupName() {
                    return groupName;
                }

                public int getGroupSequence() {
                    return groupSequence;
                }

                public int getGroupUpload() {
                    return groupUpload;
                }

                public String getId() {
                    return id;
                }

                public String getRemark() {
                    return remark;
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

                public List<AccTimeDayEntityListEntity> getAccTimeDayEntityList() {
                    return accTimeDayEntityList;
                }

                public void setAccTimeDayEntityList(List<AccTimeDayEntityListEntity> accTimeDayEntityList) {
                    this.accTimeDayEntityList = accTimeDayEntityList;
                }

                /**
                 * One day in the open-chest schedule, created as group.new
                 * AccTimeDayEntityListEntity() with an open-chest group as the enclosing instance.
                 */
                public class AccTimeDayEntityListEntity {

                    private String createBy;
                    private String createDate;
                    private String createName;
                    private String dayName;
                    /**
                     * Stored only; the order of accTimeDayEntityList is not derived from it.
                     */
                    private int daySort;
                    /**
                     * Not filled from the enclosing group, so it stays null until the caller sets
                     * it.
                     */
                    private String groupId;
                    private String id;
                    private String updateBy;
                    private String updateDate;
                    private String updateName;
                    /**
                     * Holds the range type nested in this day class. Ranges from the fortify
                     * schedule cannot be put in this list.
                     */
                    private List<AccTimeEntitiesEntity> accTimeEntities;

                    public void setCreateBy(String createBy) {
                        this.createBy = createBy;
                    }

                    public void setCreateDate(String createDate) {
                        this.createDate = createDate;
                    }

                    public void setCreateName(String createName) {
                        this.createName = createName;
                    }

                    public void setDayName(String dayName) {
                        this.dayName = dayName;
                    }

                    public void setDaySort(int daySort) {
                        this.daySort = daySort;
                    }

                    public void setGroupId(String groupId) {
                        this.groupId = groupId;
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



                    public String getCreateBy() {
                        return createBy;
                    }

                    public String getCreateDate() {
                        return createDate;
                    }


                    public String getDayName() {
                        return dayName;
                    }

                    public int getDaySort() {
                        return daySort;
                    }

                    public String getGroupId() {
                        return groupId;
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

                    public String getCreateName() {
                        return createName;
                    }


                    public List<AccTimeEntitiesEntity> getAccTimeEntities() {
                        return accTimeEntities;
                    }

                    public void setAccTimeEntities(List<AccTimeEntitiesEntity> accTimeEntities) {
                        this.accTimeEntities = accTimeEntities;
                    }

                    /**
                     * A time range in an open-chest day. As in the fortify range, times and
                     * interval are independent strings with no parsing or ordering check.
                     */
                    public class AccTimeEntitiesEntity {

                        private String createBy;
                        private String createDate;
                        private String createName;
                        private String dayId;
                        /**
                         * The string is returned exactly as set, so comparing two end times means
                         * parsing them outside this class.
                         */
                        private String endTime;
                        private String id;
                        private String startTime;
                        /**
                         * Not computed from startTime and endTime; it holds whatever text the
                         * caller last set.
                         */
                        private String timeInterval;
                        private String updateBy;
                        private String updateDate;
                        private String updateName;

                        public void setCreateBy(String createBy) {
                            this.createBy = createBy;
                        }

                        public void setCreateDate(String createDate) {
                            this.createDate = createDate;
                        }

                        public void setCreateName(String createName) {
                            this.createName = createName;
                        }

                        public void setDayId(String dayId) {
                            this.dayId = dayId;
                        }

                        public void setEndTime(String endTime) {
                            this.endTime = endTime;
                        }

                        public void setId(String id) {
                            this.id = id;
                        }

                        public void setStartTime(String startTime) {
                            this.startTime = startTime;
                        }

                        public void setTimeInterval(String timeInterval) {
                            this.timeInterval = timeInterval;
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

                        public String getCreateBy() {
                            return createBy;
                        }

                        public String getCreateDate() {
                            return createDate;
                        }


                        public String getDayId() {
                            return dayId;
                        }

                        public String getEndTime() {
                            return endTime;
                        }

                        public String getId() {
                            return id;
                        }

                        public String getStartTime() {
                            return startTime;
                        }

                        public String getTimeInterval() {
                            return timeInterval;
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

                        public String getCreateName() {
                            return createName;
                        }

                    }
                }
            }

        }

        /**
         * The single box linked directly from a monitor. Being a member of MonitorEntitiesEntity
         * rather than of the chest, it is created as monitor.new WgxDeviceStrongboxEntityEntity(),
         * and it is a different type from the chest's DeviceStrongboxEntityListEntity.
         */
        public class WgxDeviceStrongboxEntityEntity {

            /**
             * boxIsActivate, boxSequence and boxStatus read as 0 until set, the same as in the
             * chest-level box type.
             */
            private int boxIsActivate;
            private String boxLabel;
            private String boxName;
            private int boxSequence;
            private int boxStatus;
            /**
             * A plain string, not tied to the monitor's linked chest object or to the monitor's
             * deviceChestId. All three can hold different values.
             */
            private String chestId;
            private String createBy;
            private String createDate;
            private String createName;
            /**
             * Separate from the monitor's deviceBoxId string. Setting this box's id does not
             * update that field.
             */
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

}
