-- 连接池 bspf 的表和示例数据, loaded once at start (datagrid.xml)
create table T_USER (ID int primary key, NAME varchar(50) not null, EMAIL varchar(100) not null);
insert into T_USER values (1, 'Zhang San', 'zhangsan@example.com');
insert into T_USER values (2, 'Li Si', 'lisi@example.com');
insert into T_USER values (3, 'Wang Wu', 'wangwu@example.com');
insert into T_USER values (4, 'Zhao Liu', 'zhaoliu@example.com');
insert into T_USER values (5, 'Sun Qi', 'sunqi@example.com');
create sequence SEQ_USER start with 100;
create table TA_REPORT_TEMPLET (TEMPLET_ID varchar(32) primary key, BIND_INFO varchar(200));
insert into TA_REPORT_TEMPLET values ('T1', 'user');
