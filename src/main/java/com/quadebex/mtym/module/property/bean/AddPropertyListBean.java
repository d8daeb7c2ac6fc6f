/*
 * Maps the add-asset choices reply onto public fields: data holds four lists, where computer is a
 * three-level tree and CPU, RAM and DISK are flat name lists. Each tree level is a list of named
 * nodes, from ComputerBean through ITemCatBeanX down to ITemCatBean leaves that carry only a name.
 * Any list is null when unset, so code walking the tree has to check each level.
 */
package com.quadebex.mtym.module.property.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of ApiClient.AddPropertyListRequest: the choices of the add-asset form. A computer name
 * has item categories, each with its brands/models.
 */
public class AddPropertyListBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public List<ComputerBean> computer;
        public List<CPUBean> CPU;
        public List<RAMBean> RAM;
        public List<DISKBean> DISK;

        public List<ComputerBean> getComputer() {
            return computer;
        }

        public List<CPUBean> getCPU() {
            return CPU;
        }

        public List<RAMBean> getRAM() {
            return RAM;
        }

        public List<DISKBean> getDISK() {
            return DISK;
        }

        public static class ComputerBean {
            public String name;
            /**
             * ITemCatBeanX and ITemCatBean differ only in depth: the X class holds a further list,
             * the inner one ends the tree.
             */
            public List<ITemCatBeanX> ITemCat;

            public String getName() {
                return name;
            }

            public List<ITemCatBeanX> getITemCat() {
                return ITemCat;
            }

            public static class ITemCatBeanX {
                public String name;
                public List<ITemCatBean> ITemCat;

                public String getName() {
                    return name;
                }

                public List<ITemCatBean> getITemCat() {
                    return ITemCat;
                }

                public static class ITemCatBean {
                    public String name;

                    public String getName() {
                        return name;
                    }
                }
            }
        }

        /**
         * CPUBean, RAMBean and DISKBean each hold only a name, with no link to any computer entry.
         */
        public static class CPUBean {
            public String name;

            public String getName() {
                return name;
            }
        }

        public static class RAMBean {
            public String name;

            public String getName() {
                return name;
            }
        }

        public static class DISKBean {
            public String name;

            public String getName() {
                return name;
            }
        }
    }
}
